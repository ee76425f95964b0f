/*
 * Schema for the key_value table of integer ids and text values; onUpgrade changes nothing.
 */
package com.dorvinia.subfm.util.database;

public final class KeyValueTable implements TableSchema {

    public static final String tableName = "key_value";

    public static final String COL_ID = "id";

    public static final String COL_VALUE = "value";

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void onUpgrade(SafeDatabase db, int oldVersion) {

    }

    @Override
    public String[] getCreateStatements() {
        // Because id is the INTEGER PRIMARY KEY, KeyValueStore.putValue can overwrite an existing
        // id through replace. IF NOT EXISTS lets this statement run again on an existing table
        // without error.
        return new String[] {
                "CREATE TABLE IF NOT EXISTS key_value"
                        + " ( "
                        + COL_ID
                        + " INTEGER PRIMARY KEY, "
                        + COL_VALUE
                        + " TEXT"
                        + ")",};
    }

}
