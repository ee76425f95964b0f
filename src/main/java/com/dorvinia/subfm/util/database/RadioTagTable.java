/*
 * Defines the radiotags link table: radio_id and tag_id integers with no key or uniqueness
 * constraint. onUpgrade makes no changes.
 */
package com.dorvinia.subfm.util.database;

/**
 * 对应电台与标签关系的表
 * 
 */
public final class RadioTagTable implements TableSchema {
	public static final String TABLE = "radiotags";

	@Override
	public final String getTableName() {
		return TABLE;
	}

	@Override
	public final String[] getCreateStatements() {
		return new String[] { "CREATE TABLE IF NOT EXISTS " + TABLE + " ( "
				+ "radio_id INTEGER" + ", tag_id INTEGER" + ")" };
	}

	@Override
	public final void onUpgrade(SafeDatabase db, int prevVersion) {
	}

}
