/*
 * Schema for the taginfo table, holding each tag's id, name, class id, rank and icon.
 */
package com.dorvinia.subfm.util.database;

public final class TagInfoTable implements TableSchema {
    
    /** The table name. */
    public static final String tableName = "taginfo";
    
    public static final String COL_TAGID = "tag_id";
    
    public static final String COL_NAME = "tag_name";
    
    public static final String COL_CLASSID = "tag_class_id";
    
    public static final String COL_RANK = "tag_rank";
    
    public static final String COL_PIC_URL = "tag_icon";
    
    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void onUpgrade(SafeDatabase db, int oldVersion) {}

    @Override
    public String[] getCreateStatements() {
        
      // tag_id has no uniqueness constraint, so several rows can share it; TagInfoQuery reads such
      // rows in rank order. onUpgrade leaves the table as it is.
      return new String[] { "CREATE TABLE IF NOT EXISTS " + tableName
                    + " ( " + COL_TAGID + " INTEGER" + ", "
                    + COL_NAME + " TEXT," + COL_CLASSID
                    + " INTEGER," + COL_RANK + " INTEGER,"
                    + COL_PIC_URL + " TEXT" + ")",
      };
    }
}
