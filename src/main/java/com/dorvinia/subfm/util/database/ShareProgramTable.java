/*
 * Schema for the share_program table, which pairs program ids with radio ids; onUpgrade does
 * nothing.
 */
package com.dorvinia.subfm.util.database;

public final class ShareProgramTable implements TableSchema {

    public static final String tableName = "share_program";

    /**
     * program_id is the primary key, so a program appears at most once, while one radio id can
     * have many programs.
     */
    public static final String COL_PTO_ID = "program_id";

    public static final String COL_RADIO_ID = "radio_id";

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void onUpgrade(SafeDatabase db, int oldVersion) {

    }

    @Override
    public String[] getCreateStatements() {
        return new String[] {
                "CREATE TABLE IF NOT EXISTS share_program"
                        + " ( "
                        + COL_PTO_ID
                        + " INTEGER PRIMARY KEY, "
                        + COL_RADIO_ID
                        + " INTEGER"
                        + ")",};
    }

}
