/*
 * Wraps an SQLiteDatabase opened or created at a path. open logs the path and returns null instead
 * of throwing when opening fails.
 */
package com.dorvinia.subfm.util.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvinia.subfm.base.log.Logger;

public final class DatabaseOpener {
	SQLiteDatabase db = null;

	public static DatabaseOpener open(String path) {
		DatabaseOpener dbck = new DatabaseOpener();
		try {
			dbck.db = SQLiteDatabase.openOrCreateDatabase(path, null);
		} catch (Exception e) {
			Logger.error(e, "open database fail: %s", path);
		}

		if (dbck.db == null)
			return null;
		return dbck;
	}

	public final Cursor query(String table, String[] columns, String selection,
			String[] args, String orderBy) {
		// Grouping and having are always passed as null.
		return db.query(table, columns, selection, args, null, null, orderBy);
	}

	public final void execSql(String sql) {
		db.execSQL(sql);
	}

}
