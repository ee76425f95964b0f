/*
 * Stores string values under integer ids in the key_value table and derives a restriction flag
 * from one of those entries.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.subfm.Sub.ads.AppHelper;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.StringUtils;

public final class KeyValueStore {
    private SafeDatabase database;
    /**
     * Id of the entry that isFlagSet reads.
     */
    private static final int FLAG_RESTRICTION = 1003;
    
    
    public KeyValueStore(SafeDatabase dbInstance) {
        database = dbInstance;
    }
    
    /**
     * Replace inserts the row or overwrites the row with the same primary-key id, so the last
     * value written for an id wins.
     */
    public final long putValue(int id, String value) {
        
        ContentValues values = new ContentValues();
        values.put(KeyValueTable.COL_ID, id);
        values.put(KeyValueTable.COL_VALUE, value);
        return database.replace(KeyValueTable.tableName, null, values);
        
    }
    
    /**
     * Returns the value of the first matching row, or null when no row matches or the read fails.
     * The cursor is closed in the finally block.
     */
    public final String getValue(int id) {
        
        String value = null;
        
        Cursor cursor = database.query(
                KeyValueTable.tableName, null, KeyValueTable.COL_ID + " = " + id, null);
        
        try {
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(KeyValueTable.COL_VALUE));
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return value;
    }
    
    /**
     * Never restricted while a specific package is installed; otherwise the stored flag decides.
     */
    public final boolean isRestricted() {        
        
        if (AppHelper.isInstalled("com.dorvinia.lizhifm")) {
            return false;
        } else {
            return isFlagSet();
        }
    }
    
    public final boolean isFlagSet() {
        
        String flag = getValue(FLAG_RESTRICTION);
        
        // A missing or empty value, or any number up to 0, means false: "1" gives true, while "0"
        // or "-2" give false. A non-numeric value makes parseInt throw NumberFormatException to
        // the caller.
        if (StringUtils.isEmpty(flag) || Integer.parseInt(flag) <= 0) {
            return false;
        } else {
            return true;
        }
        
        
    }
}
