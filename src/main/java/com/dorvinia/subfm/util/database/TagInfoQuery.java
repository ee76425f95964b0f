/*
 * Reads a single TagInfo from the taginfo table by tag id.
 */
package com.dorvinia.subfm.util.database;

import android.database.Cursor;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.TagInfo;

public final class TagInfoQuery {

    SafeDatabase database;
    
    /*ctor of class*/
    public TagInfoQuery(final SafeDatabase db) {
        database = db;
    }
    
    /**
     * Rows come back ordered by tag_rank, and each row overwrites tagItem, so the last row wins.
     * For example, with ranks 1 and 3 for the same tag id, the result has rank 3. Returns null
     * when no row matches or the read fails, and any non-null cursor is closed in the finally
     * block.
     */
    public TagInfo getTagInfo(int tagId) {
        Cursor cursor = null;
        TagInfo tagItem = null;

        try {
            cursor = database.query(
                  TagInfoTable.tableName, null,
                  TagInfoTable.COL_TAGID + " = " + tagId, TagInfoTable.COL_RANK);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    tagItem = new TagInfo();
                    tagItem.id = cursor.getInt(cursor
                      .getColumnIndex(TagInfoTable.COL_TAGID));
                    tagItem.name = cursor.getString(cursor
                      .getColumnIndex(TagInfoTable.COL_NAME));
                    tagItem.rank = cursor.getInt(cursor
                      .getColumnIndex(TagInfoTable.COL_RANK));
                    tagItem.icon = cursor.getString(cursor
                      .getColumnIndex(TagInfoTable.COL_PIC_URL));
                    tagItem.classId = cursor.getInt(cursor
                      .getColumnIndex(TagInfoTable.COL_CLASSID));
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tagItem;
    }

}
