/*
 * Defines the programs table as one create statement and takes no upgrade steps.
 */
package com.dorvinia.subfm.util.database;

/**
 * 节目表（ProgramCache），row 保持服务器给出的顺序
 */
public final class ProgramTable implements TableSchema {
    /** The table name. */
    public static final String TABLE = "programs";

    @Override
    public final String getTableName() {
        return TABLE;
    }

    @Override
    public final void onUpgrade(SafeDatabase db, int prevVersion) {
    }

    @Override
    public final String[] getCreateStatements() {
        // row is assigned by SQLite in insert order; id is UNIQUE, so inserting a program id
        // already stored conflicts with that constraint unless the insert names a conflict
        // resolution. The column types are affinities, so SQLite still stores values of other
        // types.
        return new String[] {
                "CREATE TABLE IF NOT EXISTS " + TABLE
                        + " (row INTEGER PRIMARY KEY AUTOINCREMENT"
                        + ", id INTEGER UNIQUE"
                        + ", album_id INT"
                        + ", title TEXT"
                        + ", duration INT"
                        + ", play_count INT"
                        + ", share_count INT"
                        + ", update_time INT"
                        + ", owner_id INT"
                        + ", share_url TEXT"
                        + ", image_url TEXT"
                        + ", high_url TEXT"
                        + ", low_url TEXT"
                        + ", size INT"
                        + " )" };
    }
}
