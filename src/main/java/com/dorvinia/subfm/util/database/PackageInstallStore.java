/*
 * Records whether packages are installed, in the packageinstall table, and answers lookups.
 * recordInstall replaces the single row keyed by package name, and the two checks look for a row
 * with is_install 1 or 0. A package never recorded makes both checks return false.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.StringUtils;

public final class PackageInstallStore
{
  private SafeDatabase database;

  public PackageInstallStore(SafeDatabase database)
  {
    this.database = database;
  }

  public final void recordInstall(String packageName, boolean installed)
  {
    if (StringUtils.isBlank(packageName))
      return;
    ContentValues values = new ContentValues();
    values.put("package_name", packageName);
    if (installed)
      values.put("is_install", Integer.valueOf(1));
    else
      values.put("is_install", Integer.valueOf(0));
    // Timestamp in whole seconds since the epoch.
    values.put("stamp", Long.valueOf(System.currentTimeMillis() / 1000L));
    this.database.replace("packageinstall", null, values);
  }

  public final boolean isInstalled(String packageName)
  {
    boolean found = false;
    // Single quotes are doubled for the SQL literal, so a'b is matched as 'a''b'.
    Cursor cursor = this.database.query("packageinstall", new String[] { "*" }, "package_name = '" + String.valueOf(packageName).replace("'", "''") + "' AND is_install = 1", null);
    // A null cursor and a query error both give false; the cursor is closed in finally either way.
    if (cursor == null)
      return found;
    try
    {
      if (cursor.getCount() > 0)
        found = true;
      return found;
    }
    catch (Exception e)
    {
      Logger.logException(e);
      return found;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }

  public final boolean isUninstalled(String packageName)
  {
    boolean found = false;
    Cursor cursor = this.database.query("packageinstall", new String[] { "*" }, "package_name = '" + String.valueOf(packageName).replace("'", "''") + "' AND is_install = 0", null);
    if (cursor == null)
      return found;
    try
    {
      if (cursor.getCount() > 0)
        found = true;
      return found;
    }
    catch (Exception e)
    {
      Logger.logException(e);
      return found;
    }
    finally
    {
      if (cursor != null)
        cursor.close();
    }
  }
}
