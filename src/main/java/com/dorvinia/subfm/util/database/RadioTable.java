/*
 * Defines the radios table with an autoincrement row key and a UNIQUE radio_id, so there is at
 * most one row per radio. New tables get every column from the create statement, and onUpgrade
 * adds the columns that older tables lack.
 */
package com.dorvinia.subfm.util.database;

/**
 * 对应电台的表
 * 
 */
public final class RadioTable implements TableSchema {
	public static final String TABLE = "radios";

	@Override
	public final String getTableName() {
		return TABLE;
	}

	@Override
	public final String[] getCreateStatements() {
		return new String[] {
				"CREATE TABLE IF NOT EXISTS "
						+ TABLE
						+ "(row INTEGER PRIMARY KEY AUTOINCREMENT"
						+ ", radio_id INTEGER UNIQUE "
						+ " ,name TEXT" + ", intro TEXT "
						+ ", waveband TEXT "
						+ ",cover_t_file TEXT " + ",cover_t_w INT "
						+ ",cover_t_h INT" + ",cover_o_file TEXT "
						+ ",cover_o_w INT " + ",cover_o_h INT "
						+ ", jockeys INT "
						+ ",listeners INT"
						+ ",programs INT"
						+ ",radio_stamp INT" + ",program_stamp INT"
						+ ",quality TEXT" + ",flag INT "
						+ ",plat_id INT " + ",nick_name TEXT"
						+ ",program_update INT" + " )" };
	}

	@Override
	public final void onUpgrade(SafeDatabase db, int prevVersion) {
		switch (prevVersion) {
		// Tables from version 1 lack plat_id and nick_name. This case falls through into the empty
		// later cases.
		case 1:
			db.execSql("ALTER TABLE " + TABLE + " ADD COLUMN plat_id INT");
			db.execSql("ALTER TABLE " + TABLE + " ADD COLUMN nick_name TEXT");

		case 2:

		default:
		}

	}
}
