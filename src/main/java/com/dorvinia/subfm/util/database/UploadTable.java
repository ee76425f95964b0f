/*
 * Schema for the uploads table, whose columns UploadDao reads into Upload objects. onUpgrade makes
 * no changes, so an existing table keeps its columns when the database moves from version 1 to 2.
 */
package com.dorvinia.subfm.util.database;

public final class UploadTable implements TableSchema {
    /** The table name. */
    public static final String tableName = "uploads";
    
    /**
     * AUTOINCREMENT keeps SQLite from reusing the id of a deleted row, so each new upload row gets
     * a fresh id.
     */
    public static final String COL_ID = "_id";
    
    /**
     * Not unique, so several uploads may share a program id.
     */
    public static final String COL_P_ID = "program_id";
    
    public static final String COL_RADIO_ID = "radio_id";
    
    public static final String COL_NAME = "name";
    
    public static final String COL_JOCKEY = "jockey";
    
    public static final String COL_DURATION = "duration";
    
    public static final String COL_CREATE_TIME = "create_time";
    
    /**
     * Declared INT8 and read with getLong, as is time_out.
     */
    public static final String COL_LAST_MODIFY_TIME = "last_modify_time";
    
    public static final String COL_FILE = "file";
    
    public static final String COL_FORMATE = "formate";
    
    public static final String COL_SAMPLERATE = "samplerate";
    
    public static final String COL_BITRATE = "bitrate";
    
    /**
     * Stored as an integer; UploadDao treats only 1 as stereo.
     */
    public static final String COL_STEREO = "stereo";
    
    /**
     * Both size and current_size are declared INT and read with getInt.
     */
    public static final String COL_SIZE = "size";
    
    public static final String COL_CURRENT_SIZE = "current_size";
    
    public static final String COL_STATUS = "upload_status";
    
    // remote file path of the upload
    public static final String COL_UPLOAD_PATH = "upload_path";
    
    public static final String COL_TIME_OUT = "time_out";
    
    @Override
    public String getTableName() {
        return tableName;
    }
    
    @Override
    public final void onUpgrade(final SafeDatabase db, final int oldVersion) {
    }
    
    @Override
    public String[] getCreateStatements() {
        return new String[] {
                "CREATE TABLE IF NOT EXISTS " + tableName + " ( " + COL_ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_P_ID + " INT, "
                        + COL_RADIO_ID + " INT, " + COL_NAME + " TEXT, " + COL_JOCKEY + " INT, "
                        + COL_DURATION + " INT, " + COL_LAST_MODIFY_TIME + " INT8, "
                        + COL_CREATE_TIME + " INT, " + COL_FILE + " TEXT, " + COL_FORMATE
                        + " TEXT, " + COL_SAMPLERATE + " INT, " + COL_BITRATE + " INT, "
                        + COL_STEREO + " INT, " + COL_SIZE + " INT, " + COL_CURRENT_SIZE
                        + " INT, " + COL_STATUS + " INT, " + COL_UPLOAD_PATH + " TEXT,"
                        + COL_TIME_OUT + " INT8" + ")",
        };
    }
}
