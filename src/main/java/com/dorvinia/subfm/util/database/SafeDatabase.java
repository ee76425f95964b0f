/*
 * Wraps a DatabaseOpener and its inner database handle so that writes, queries and transactions
 * log their failures and return sentinel values instead of throwing exceptions. open creates or
 * upgrades the schema from a set of TableSchema objects to version 2 inside one transaction. close
 * commits any open transaction before it releases the handle. Transactions are guarded by a
 * ticket: beginTransaction hands one out only when none is open. setTransactionSuccessful and
 * endTransaction act only when given that same ticket.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.Assert;

public final class SafeDatabase {
	
	/**
	 * Zero means no transaction is open; otherwise it holds the ticket that beginTransaction
	 * returned.
	 */
	private int transactionTicket; //事务操作
	private DatabaseOpener db;
	
	/**
	 * Returns 0 after marking the open transaction successful, or -1 on a ticket mismatch or
	 * failure. A stale ticket is only logged.
	 */
	public int setTransactionSuccessful(int ticket) {
		
		if (transactionTicket != ticket) {
			Logger.debug("ERROR setTransactionSuccessful ticket: %d, transactionTicket: %d", ticket, transactionTicket);
			return -1;
		}
		try {
			Assert.assertTrue("SQLiteDatabase is null", db != null);
			db.db.setTransactionSuccessful();
			Logger.debug("setTransactionSuccessful succ transactionTicket: %d", transactionTicket);
			return 0;
		} catch (Exception e) {
			Logger.error(e, "setTransactionSuccessful Error :");
		}
		return -1;
	}

	/**
	 * These write wrappers return -1 when the call throws. The junit assertion raises an Error
	 * rather than an Exception, so a null handle is not caught by these catch blocks.
	 */
	public int update(String tableName, ContentValues values,
			String whereClause) {
		int i = -1;
		
		try {
			Assert.assertTrue("SQLiteDatabase is null", db != null);
			i = db.db.update(tableName, values, whereClause, null);
		} catch (Exception e) {
			Logger.error(e, "update Error :");
		}
		
		return i;
	}
	
	public int delete(String tableName, String whereClause) {
		int i = -1;
		
		try {
			Assert.assertTrue("SQLiteDatabase is null", db != null);
			i = db.db.delete(tableName, whereClause, null);
		} catch (Exception e) {
			Logger.error(e, "delete Error :");
		}
		
		return i;
	}
	
	public long insert(String tableName, ContentValues values) {
		long i = -1;
		try {
			Assert.assertTrue("SQLiteDatabase is null", db != null);
			i = db.db.insert(tableName, null, values);
		} catch (Exception e) {
			Logger.error(e, "insert Error :");
			e.printStackTrace();
		}
		
		return i;
	}
	
	public long replace(String tableName, String nullColumnHack, ContentValues initialValues) {
		long i = -1;
		try {
			Assert.assertTrue("SQLiteDatabase is null", db != null);
			i = db.db.replace(tableName, nullColumnHack, initialValues);
		} catch (Exception e) {
			
			Logger.error(e, "replace Error :");
		}
		
		return i;
	}
	
	public Cursor rawQuery(String sql) {
		Cursor cursor;
		
		try {
			Assert.assertTrue("SQLiteDatabase is null", db != null);
			cursor = db.db.rawQuery(sql, null);
			return cursor;
		} catch (Exception e) {
			Logger.error(e);
		}
		
		// On failure the method returns a MatrixCursor with no rows instead of null, so callers
		// can move and close it without a null check.
		return new MatrixCursor(new String[] { "" }, 1); 
	}
	
	public Cursor query(String tableName, String colums[], String whereClause, String orderby) {
		Cursor cursor;
		
		try {
			Assert.assertTrue("SQLiteDatabase is null", db != null);
			cursor = db.query(tableName, colums, whereClause, null, orderby);
			return cursor;
		} catch (Exception e) {
			Logger.error(e);
		}
		
		return new MatrixCursor(new String[] { "" }, 1); 
	}

	/**
	 * A transaction still open at close is marked successful and ended, so its pending work is
	 * committed. The ticket then resets to 0, so a later beginTransaction can proceed.
	 */
	public void close() {
		if (db != null) {
			Logger.debug("close db now: inTrans: %s", db.db.inTransaction());
			if (db.db.inTransaction()) {
				db.db.setTransactionSuccessful();
				db.db.endTransaction();
				transactionTicket = 0;
			}
			DatabaseOpener opener = db;
			try {
				if (opener.db != null) {
					opener.db.close();
					opener.db = null;
				}
			} catch (Exception e) {
			}
			db = null;
		}
	}
	
	/**
	 * Returns true once the database is open at version 2, and false when the opener yields null
	 * or setup throws. Any previously open database is closed first.
	 */
	public boolean open(String dbCachePath, HashMap<String, TableSchema> tableSchemas) {
		
		boolean checkString = false;
		if (dbCachePath != null) {
			if (dbCachePath.length() > 0) {
				checkString = true;
			}
		}
		Assert.assertTrue("create SqliteDB dbCachePath == null ", checkString);

		Logger.debug("InitDb : %s", dbCachePath);
		
		close();
		
		db = DatabaseOpener.open(dbCachePath);
		if (db != null) {
			try {
				int version = db.db.getVersion();
				// Version 2 is the current schema; any other version runs the setup below in one
				// transaction.
				if (version != 2) {
					int ticket = beginTransaction();
					try {
						// Version 0 means a fresh database, so the create statements of every
						// schema run.
						if (version == 0) {
							for (TableSchema schema : tableSchemas.values()) {
								Logger.debug("begin to create table %s sql", schema.getTableName());
								for (String s : schema.getCreateStatements()) {
									db.execSql(s);
								}
							}
						} else if (2 > version) {
							
							// For version 1, the existing table names are read from sqlite_master.
							// Missing tables are then created, and onUpgrade is called with the
							// old version on tables that already existed.
							String fillers[] = {"name"};
							String selection = "type=?";
							String selectionArgs[] = {"table"};

							Cursor table_names = db.query("sqlite_master", fillers, selection, selectionArgs, null);
							
							ArrayList<String> existedTables = new ArrayList<String>();
							// The pre-increment visits positions 0 through count-1; for example, a
							// count of 3 gives 0, 1 and 2.
							for (int i = -1; ++i < table_names.getCount();) {
								if (table_names.moveToPosition(i)) {
									existedTables.add(table_names.getString(0));
								}
							}
							table_names.close();
							
							// create tables
							for (TableSchema schema : tableSchemas.values()) {
								if (!existedTables.contains(schema.getTableName())) {
									Logger.debug("begin to create table %s sql", schema.getTableName());
									for (String s : schema.getCreateStatements()) {
										db.execSql(s);
									}
								}
							}
							// upgrade tables
							for (TableSchema schema : tableSchemas.values()) {
								if (existedTables.contains(schema.getTableName())) {
									Logger.debug("begin to upgrade table %s sql", schema.getTableName());
									schema.onUpgrade(this, version);
								}
							}

							existedTables.clear();
						}
						// The version change and the success mark share the transaction with the
						// table changes. If anything throws first, endTransaction in the finally
						// block runs without success being marked, and SQLite rolls the work back.
						db.db.setVersion(2);
						setTransactionSuccessful(ticket);
					} finally {
						endTransaction(ticket);
					}
					
				}
				
				return true;
			} catch (Exception e) {
				Logger.error(e, "openDatebase fail");
			}
		}
		
		return false;
	}
	
	public int beginTransaction() {
		if (0 == transactionTicket) {
			try {
				Assert.assertTrue("SQLiteDatabase is null", db != null);
				db.db.beginTransaction();
				// The unsigned shift clears the sign bit, so a ticket is never negative and cannot
				// be mistaken for the -1 failure value. For example, a truncated time of 10 gives
				// 5, and -6 gives 2147483645.
				transactionTicket = ((int)TimeUtils.currentTimeMillis()) >>> 1;
				Logger.debug("beginTransaction succ ticket:%d", transactionTicket);
				return transactionTicket;
			} catch (Exception e) {
				Logger.error(e, "beginTransaction Error :");
			}
		} else {
			// A second begin while a ticket is outstanding is refused and returns -1, so
			// transactions do not nest through this class.
			Logger.debug("ERROR beginTransaction transactionTicket: %d", transactionTicket);
		}
		return -1;
	}

	public int endTransaction(int ticket) {
		
		// Only the holder of the current ticket can end the transaction; after that the ticket
		// returns to 0.
		if (ticket == transactionTicket) {
			try {
				Assert.assertTrue("SQLiteDatabase is null", db != null);
				db.db.endTransaction();
				Logger.debug("endTransaction succ transactionTicket:%d", transactionTicket);
				transactionTicket = 0;
			} catch (Exception e) {
				Logger.error(e, "endTransaction Error :");
			}
		} else {
			Logger.debug("ERROR endTransaction ticket:%d, transactionTicket:%d", ticket, transactionTicket);
		}
		
		return -1;
	}

	/**
	 * Returns false if the assertions pass but the statement throws, and true otherwise.
	 */
	public boolean execSql(String sql) {
		boolean ok = true;
		try {
			Assert.assertTrue("SQLiteDatabase is null", db != null);
			Assert.assertTrue("sql is null", sql != null);
			db.execSql(sql);
		} catch (Exception e) {
			Logger.error(e, "execSQL Error :");
			ok = false;
		}
		return ok;
	}

}
