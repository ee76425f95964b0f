/*
 * Answers whether any share_program row references a given radio id.
 */
package com.dorvinia.subfm.util.database;

import android.database.Cursor;

import com.dorvinia.subfm.base.log.Logger;

public final class ShareProgramChecker {
    
    public SafeDatabase database;
    /*ctor of class*/
    public ShareProgramChecker(final SafeDatabase db) {
        database = db;
    }
    
    /**
     * True when the query yields at least one row. A failed query gives a cursor with no rows from
     * SafeDatabase.query, so the answer is then false. Any non-null cursor is closed in the
     * finally block.
     */
    public final boolean hasSharedPrograms(long radioId) {
        Cursor cursor = database.query(
                ShareProgramTable.tableName, null, ShareProgramTable.COL_RADIO_ID + " = " + radioId, null);
        
        try {
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return false;
    }
}
