/*
 * Contract for one table: its name, creation SQL and upgrade hook.
 */
package com.dorvinia.subfm.util.database;

public interface TableSchema
{
	String getTableName();
	void onUpgrade(SafeDatabase database, int oldVersion);
	String[] getCreateStatements();
}
