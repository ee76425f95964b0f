package com.dorvinia.subfm.util.database;

public final class PlatSearchTableSchema
  implements TableSchema
{
  @Override
  public final String getTableName()
  {
    return "plat_search";
  }

  @Override
  public final void onUpgrade(SafeDatabase paramSafeDatabase, int paramInt)
  {
  }

  @Override
  public final String[] getCreateStatements()
  {
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "CREATE TABLE IF NOT EXISTS plat_search ( row INTEGER PRIMARY KEY AUTOINCREMENT, plat_id INT,vkeyword TEXT,counts INT )";
    return arrayOfString;
  }
}
