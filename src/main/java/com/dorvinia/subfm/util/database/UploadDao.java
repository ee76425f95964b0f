/*
 * Reads upload records from the uploads table into Upload objects through a SafeDatabase. Both
 * lookups order by _id, keep only the first row, map it with readUpload and close the cursor. They
 * return null when nothing matches or the read fails. notifyChanged posts an UploadNotifier for
 * this DAO to the application's handler.
 */
package com.dorvinia.subfm.util.database;

import android.database.Cursor;

import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Upload;

public final class UploadDao {
    public UploadCallback callback;
    public final SafeDatabase database;
    
    public UploadDao(final SafeDatabase db) {
        database = db;
    }
    
    /**
     * Precondition: the cursor sits on a row that has every uploads column. stereo is stored as an
     * integer, and only 1 maps to true. The size columns are read with getInt and the INT8 time
     * columns with getLong.
     */
    private static void readUpload(final Upload upload, final Cursor cursor) {
        upload.id = cursor.getLong(cursor.getColumnIndex(UploadTable.COL_ID));
        upload.programId = cursor.getLong(cursor
          .getColumnIndex(UploadTable.COL_P_ID));
        upload.radioId = cursor.getLong(cursor
          .getColumnIndex(UploadTable.COL_RADIO_ID));
        upload.name = cursor.getString(cursor
          .getColumnIndex(UploadTable.COL_NAME));
        upload.jockeyId = cursor.getLong(cursor
          .getColumnIndex(UploadTable.COL_JOCKEY));
        upload.duration = cursor.getInt(cursor
          .getColumnIndex(UploadTable.COL_DURATION));
        upload.createTime = cursor.getInt(cursor
          .getColumnIndex(UploadTable.COL_CREATE_TIME));
        upload.filePath = cursor.getString(cursor
          .getColumnIndex(UploadTable.COL_FILE));
        upload.format = cursor.getString(cursor
          .getColumnIndex(UploadTable.COL_FORMATE));
        upload.sampleRate = cursor.getInt(cursor
          .getColumnIndex(UploadTable.COL_SAMPLERATE));
        upload.bitRate = cursor.getInt(cursor
          .getColumnIndex(UploadTable.COL_BITRATE));
        upload.stereo = cursor.getInt(cursor
          .getColumnIndex(UploadTable.COL_STEREO)) == 1;
        upload.totalSize = cursor.getInt(cursor
          .getColumnIndex(UploadTable.COL_SIZE));
        upload.uploadedSize = cursor.getInt(cursor
          .getColumnIndex(UploadTable.COL_CURRENT_SIZE));
        upload.lastModifyTime = cursor.getLong(cursor
          .getColumnIndex(UploadTable.COL_LAST_MODIFY_TIME));
        upload.uploadStatus = cursor.getInt(cursor
          .getColumnIndex(UploadTable.COL_STATUS));
        upload.uploadPath = cursor.getString(cursor
          .getColumnIndex(UploadTable.COL_UPLOAD_PATH));
        upload.timeout = cursor.getLong(cursor
          .getColumnIndex(UploadTable.COL_TIME_OUT));
    }
    
    /**
     * A failed query returns a cursor with no rows, so moveToFirst fails and null comes back. The
     * finally block closes the cursor even on the early returns.
     */
    public final Upload getUploadById(long id) {
        final Cursor cursor = database.query(
                UploadTable.tableName, null,
                UploadTable.COL_ID + " = " + id,
                UploadTable.COL_ID);
        
        try {
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            Upload upload = new Upload();
            readUpload(upload, cursor);
            return upload;
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        
        return null;
    }
    
    /**
     * Posts the notifier instead of running it here, so it executes on the handler's thread.
     */
    public final void notifyChanged() {
        LizhiFMApplication.handler.post(new UploadNotifier(this));
    }
    
    /**
     * program_id is not unique in the uploads table. When several rows share it, the ordering by
     * _id makes the row with the lowest _id the result; for example, rows 4 and 9 for one program
     * give row 4.
     */
    public final Upload getUploadByProgramId(long pId) {
        final Cursor cursor = database.query(
                UploadTable.tableName, null,
                UploadTable.COL_P_ID + " = " + pId,
                UploadTable.COL_ID);
        
        try {
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            Upload upload = new Upload();
            readUpload(upload, cursor);
            return upload;
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        
        return null;
    }
    
}
