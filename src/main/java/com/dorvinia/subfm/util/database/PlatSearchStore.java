package com.dorvinia.subfm.util.database;

import android.database.Cursor;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public final class PlatSearchStore
{
  public SafeDatabase database;

  public PlatSearchStore(SafeDatabase paramSafeDatabase)
  {
    this.database = paramSafeDatabase;
  }

  public final List loadPlatSearches()
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = this.database.query("plat_search", new String[] { "*" }, null, "plat_id ASC");
    if (localCursor == null)
      return localArrayList;
    try
    {
      while (localCursor.moveToNext())
      {
        SearchItem localSearchItem = new SearchItem();
        localSearchItem.platform = localCursor.getInt(localCursor.getColumnIndex("plat_id"));
        localSearchItem.keyword = localCursor.getString(localCursor.getColumnIndex("vkeyword"));
        localSearchItem.pageSize = localCursor.getInt(localCursor.getColumnIndex("counts"));
        localArrayList.add(localSearchItem);
      }
    }
    catch (Exception localException)
    {
      Logger.logException(localException);
      return localArrayList;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
    return localArrayList;
  }
}
