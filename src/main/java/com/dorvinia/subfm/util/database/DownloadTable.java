/*
 * Defines the downloads table as one create statement and takes no action when the database
 * version changes.
 */
package com.dorvinia.subfm.util.database;

/**
 * 下载表，列与 DownloadDao 读写的一致
 */
public final class DownloadTable implements TableSchema {
    /** The table name. */
    public static final String tableName = "downloads";

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public final void onUpgrade(final SafeDatabase db, final int oldVersion) {
    }

    @Override
    public String[] getCreateStatements() {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // failing; _id is assigned by SQLite, and program_id has no UNIQUE constraint, so several
        // rows may share it.
        return new String[] {
                "CREATE TABLE IF NOT EXISTS " + tableName + " ( "
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT, program_id INT, radio_id INT, name TEXT, "
                        + "jockey INT, duration INT, create_time INT, file TEXT, formate TEXT, "
                        + "samplerate INT, bitrate INT, stereo INT, size INT, current_size INT, "
                        + "fake_download_url TEXT, real_download_url TEXT, last_modify_time INT8, "
                        + "download_status INT, download_path TEXT, is_marked_played INT, "
                        + "shareUrl TEXT, image_url TEXT)",
        };
    }
}
