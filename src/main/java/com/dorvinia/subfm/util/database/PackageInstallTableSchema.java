package com.dorvinia.subfm.util.database;

public final class PackageInstallTableSchema
  implements TableSchema
{
  @Override
  public final String getTableName()
  {
    return "packageinstall";
  }

  @Override
  public final void onUpgrade(SafeDatabase paramSafeDatabase, int paramInt)
  {
  }

  @Override
  public final String[] getCreateStatements()
  {
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "CREATE TABLE IF NOT EXISTS packageinstall ( package_name TEXT PRIMARY KEY,  is_install INT, stamp INT)";
    return arrayOfString;
  }
}
