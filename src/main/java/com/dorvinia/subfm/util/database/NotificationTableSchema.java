/*
 * Describes the notifylist table used by NotificationStore: one row per notifyid, with sender,
 * content, time, read state and owning user id. onUpgrade makes no changes.
 */
package com.dorvinia.subfm.util.database;

public final class NotificationTableSchema
  implements TableSchema
{
  @Override
  public final String getTableName()
  {
    return "notifylist";
  }

  @Override
  public final void onUpgrade(SafeDatabase db, int oldVersion)
  {
  }

  @Override
  public final String[] getCreateStatements()
  {
    String[] statements = new String[1];
    statements[0] = "CREATE TABLE IF NOT EXISTS notifylist(notifyid INTEGER PRIMARY KEY,sender_userid INTEGER, content TEXT, time INTEGER, read_state INTEGER,owner INTEGER);";
    return statements;
  }
}
