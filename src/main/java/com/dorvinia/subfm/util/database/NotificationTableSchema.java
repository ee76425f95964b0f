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
  public final void onUpgrade(SafeDatabase paramSafeDatabase, int paramInt)
  {
  }

  @Override
  public final String[] getCreateStatements()
  {
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "CREATE TABLE IF NOT EXISTS notifylist(notifyid INTEGER PRIMARY KEY,sender_userid INTEGER, content TEXT, time INTEGER, read_state INTEGER,owner INTEGER);";
    return arrayOfString;
  }
}
