/*
 * Defines the packageinstall table that PackageInstallStore reads and writes, keyed by package
 * name with an install flag and a seconds stamp; onUpgrade changes nothing.
 */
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
  public final void onUpgrade(SafeDatabase db, int oldVersion)
  {
  }

  @Override
  public final String[] getCreateStatements()
  {
    String[] statements = new String[1];
    statements[0] = "CREATE TABLE IF NOT EXISTS packageinstall ( package_name TEXT PRIMARY KEY,  is_install INT, stamp INT)";
    return statements;
  }
}
