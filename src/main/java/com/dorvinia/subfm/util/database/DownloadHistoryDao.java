/*
 * Answers whether the download_history table has a row for a program id. Runs one query and closes
 * the cursor afterwards.
 */
package com.dorvinia.subfm.util.database;

import android.database.Cursor;

import com.dorvinia.subfm.base.log.Logger;

public final class DownloadHistoryDao
{
	public SafeDatabase database;
	
	public DownloadHistoryDao(SafeDatabase database)
	{
		this.database = database;
	}
	
	/**
	 * Returns true when at least one row matches; any exception is logged and gives false.
	 */
	public boolean hasDownloadHistory(long programId)
	{
		// The column name progam_id matches the one in DownloadHistoryTable's create statement.
		Cursor cursor = this.database.query("download_history", new String[] { "*" }, "progam_id = " + programId, null);
		try
		{
			return cursor.getCount() > 0;
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return false;
	}
}
