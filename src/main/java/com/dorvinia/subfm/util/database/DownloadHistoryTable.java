/*
 * Declares the download_history table, which has one integer column, progam_id, as its primary
 * key. Upgrading does nothing.
 */
package com.dorvinia.subfm.util.database;

public final class DownloadHistoryTable implements TableSchema
{

	@Override
	public String getTableName()
	{
		return "download_history";
	}

	@Override
	public void onUpgrade(SafeDatabase database, int oldVersion)
	{

	}

	
	@Override
	public String[] getCreateStatements()
	{
		return new String[] { "CREATE TABLE IF NOT EXISTS download_history ( progam_id INTEGER PRIMARY KEY )" };
	}

}
