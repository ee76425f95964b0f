/*
 * Declares the users table, keyed by id. UserCache.getUser reads its eleven columns by position,
 * so their order must not change. Upgrading does nothing.
 */
package com.dorvinia.subfm.util.database;

public final class UserTable implements TableSchema
{
	@Override
	public String getTableName()
	{
		return "users";
	}

	@Override
	public String[] getCreateStatements()
	{
		String migrationSqls[] = new String[1];
		migrationSqls[0] = "CREATE TABLE IF NOT EXISTS users ( id INTEGER PRIMARY KEY, name TEXT, gender INT, ptr_t_f TEXT, ptr_t_w INT, ptr_t_h INT, ptr_o_f TEXT, ptr_o_w INT, ptr_o_h INT, radioId INT, user_stamp INT)";
		return migrationSqls;
	}

	@Override
	public void onUpgrade(SafeDatabase db, int oldVersion)
	{

	}

}
