/*
 * Schema for the tagclass table with id, name, rank and timestamp columns; onUpgrade makes no
 * changes.
 */
package com.dorvinia.subfm.util.database;

/**
 * The TagClass table
 */
public final class TagClassTable implements TableSchema {

    /** The table name. */
    public static final String tableName = "tagclass";
    
    public static final String COL_ID = "id";
    
    public static final String COL_NAME = "name";
    
    public static final String COL_RANK = "rank";
    
    public static final String COL_TIMESTAMP = "timestamp";

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void onUpgrade(SafeDatabase db, int oldVersion) {}

    @Override
    public String[] getCreateStatements() {
    	
      // No column is a primary key or unique, so repeated ids are accepted. IF NOT EXISTS lets the
      // statement run again on an existing table without error.
      return new String[] { "CREATE TABLE IF NOT EXISTS " + tableName
                    + " ( " + COL_ID + " INTEGER" + ", "
                    + COL_NAME + " TEXT," + COL_RANK + " INTEGER,"
                    + COL_TIMESTAMP + " INTEGER" + ")",
      };
    }

}
