/*
 * Defines the plat_search table and appends INSERT statements for default rows taken from three
 * resource arrays, so the returned statements create the table and then seed it. onUpgrade makes
 * no changes.
 */
package com.dorvinia.subfm.util.database;

import android.content.res.Resources;
import android.database.DatabaseUtils;

import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PlatSearchTableSchema
  implements TableSchema
{
  @Override
  public final String getTableName()
  {
    return "plat_search";
  }

  @Override
  public final void onUpgrade(SafeDatabase db, int oldVersion)
  {
  }

  @Override
  public final String[] getCreateStatements()
  {
    String[] statements = new String[1];
    statements[0] = "CREATE TABLE IF NOT EXISTS plat_search ( row INTEGER PRIMARY KEY AUTOINCREMENT, plat_id INT,vkeyword TEXT,counts INT )";
    return withDefaultRows(statements);
  }

  /**
   * 建表后插入默认的搜索项（资源 config_plat_search_*：平台、关键词、每页条数）
   */
  private static String[] withDefaultRows(String[] createStatements)
  {
    // Without an app context the resources cannot be read, so only the CREATE statement is
    // returned.
    if (AppIntents.appContext == null)
      return createStatements;
    Resources res = AppIntents.appContext.getResources();
    int[] platIds = res.getIntArray(R.array.config_plat_search_plat_ids);
    String[] keywords = res.getStringArray(R.array.config_plat_search_keywords);
    int[] counts = res.getIntArray(R.array.config_plat_search_counts);
    ArrayList<String> statements = new ArrayList<String>(Arrays.asList(createStatements));
    // Rows stop at the shortest array: with lengths 3, 2 and 3, only two rows are inserted.
    // Keywords are escaped as SQL strings, while the ints are written as they are.
    for (int i = 0; i < platIds.length && i < keywords.length && i < counts.length; i++)
      statements.add("INSERT INTO plat_search (plat_id, vkeyword, counts) VALUES (" + platIds[i] + ", "
          + DatabaseUtils.sqlEscapeString(keywords[i]) + ", " + counts[i] + ")");
    return statements.toArray(new String[statements.size()]);
  }
}
