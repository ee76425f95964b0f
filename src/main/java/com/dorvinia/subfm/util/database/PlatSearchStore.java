/*
 * Reads the saved platform searches from plat_search, ordered by plat_id, into SearchItem objects,
 * mapping plat_id, vkeyword and counts to platform, keyword and pageSize.
 */
package com.dorvinia.subfm.util.database;

import android.database.Cursor;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public final class PlatSearchStore
{
  public SafeDatabase database;

  public PlatSearchStore(SafeDatabase database)
  {
    this.database = database;
  }

  public final List loadPlatSearches()
  {
    ArrayList searches = new ArrayList();
    Cursor cursor = this.database.query("plat_search", new String[] { "*" }, null, "plat_id ASC");
    // A null cursor gives an empty list. An error mid-read returns the items read so far, and the
    // cursor is closed either way.
    if (cursor == null)
      return searches;
    try
    {
      while (cursor.moveToNext())
      {
        SearchItem item = new SearchItem();
        item.platform = cursor.getInt(cursor.getColumnIndex("plat_id"));
        item.keyword = cursor.getString(cursor.getColumnIndex("vkeyword"));
        item.pageSize = cursor.getInt(cursor.getColumnIndex("counts"));
        searches.add(item);
      }
    }
    catch (Exception e)
    {
      Logger.logException(e);
      return searches;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
    return searches;
  }
}
