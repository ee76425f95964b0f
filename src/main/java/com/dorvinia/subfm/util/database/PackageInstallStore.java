package com.dorvinia.subfm.util.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.StringUtils;

public final class PackageInstallStore
{
  private SafeDatabase database;

  public PackageInstallStore(SafeDatabase paramSafeDatabase)
  {
    this.database = paramSafeDatabase;
  }

  public final void recordInstall(String paramString, boolean paramBoolean)
  {
    if (StringUtils.isBlank(paramString))
      return;
    ContentValues localContentValues = new ContentValues();
    localContentValues.put("package_name", paramString);
    if (paramBoolean)
      localContentValues.put("is_install", Integer.valueOf(1));
    else
      localContentValues.put("is_install", Integer.valueOf(0));
    localContentValues.put("stamp", Long.valueOf(System.currentTimeMillis() / 1000L));
    this.database.replace("packageinstall", null, localContentValues);
  }

  public final boolean isInstalled(String paramString)
  {
    boolean bool = false;
    Cursor localCursor = this.database.query("packageinstall", new String[] { "*" }, "package_name = '" + String.valueOf(paramString).replace("'", "''") + "' AND is_install = 1", null);
    if (localCursor == null)
      return bool;
    try
    {
      if (localCursor.getCount() > 0)
        bool = true;
      return bool;
    }
    catch (Exception localException)
    {
      Logger.logException(localException);
      return bool;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }

  public final boolean isUninstalled(String paramString)
  {
    boolean bool = false;
    Cursor localCursor = this.database.query("packageinstall", new String[] { "*" }, "package_name = '" + String.valueOf(paramString).replace("'", "''") + "' AND is_install = 0", null);
    if (localCursor == null)
      return bool;
    try
    {
      if (localCursor.getCount() > 0)
        bool = true;
      return bool;
    }
    catch (Exception localException)
    {
      Logger.logException(localException);
      return bool;
    }
    finally
    {
      if (localCursor != null)
        localCursor.close();
    }
  }
}
