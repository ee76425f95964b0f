/*
 * Defines the pushapp table, with at most one row per package name because that column is the
 * primary key. onUpgrade makes no schema changes.
 */
package com.dorvinia.subfm.util.database;

/**
 * 对应推送应冃的表
 * 
 */
public final class PushAppTable implements TableSchema {
	public static final String TABLE = "pushapp";

	@Override
	public final String getTableName() {
		return TABLE;
	}

	@Override
	public final String[] getCreateStatements() {
		return new String[] { "CREATE TABLE IF NOT EXISTS " + TABLE
				+ " ( package_name TEXT PRIMARY KEY, " + " download_url TEXT"
				+ ", ad_image_url TEXT)" };
	}

	@Override
	public final void onUpgrade(SafeDatabase db, int prevVersion) {
	}

}
