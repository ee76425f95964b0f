package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.base.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class OpLogStore
{
  public List entries = new ArrayList();
  public String dirPath;
  public boolean loaded;
  public List logEntries;

  public OpLogStore(String paramString)
  {
    this.dirPath = paramString;
    this.logEntries = loadFromFiles();
  }

  // Big-endian 32-bit integer starting at paramInt
  private static int readInt(int paramInt, byte[] paramArrayOfByte)
  {
    return (paramArrayOfByte[paramInt] & 0xFF) << 24 | (paramArrayOfByte[(paramInt + 1)] & 0xFF) << 16 | (paramArrayOfByte[(paramInt + 2)] & 0xFF) << 8 | paramArrayOfByte[(paramInt + 3)] & 0xFF;
  }

  private List loadFromFiles()
  {
    flushTempToLog();
    ArrayList localArrayList = new ArrayList();
    try
    {
      Logger.logFormat("getOPListFromFiles, file=%s%s", new Object[] { this.dirPath, "op.log" });
      File localFile = new File(this.dirPath + "op.log");
      if (!localFile.exists())
        localFile.createNewFile();
      FileInputStream localFileInputStream = new FileInputStream(localFile);
      byte[] arrayOfByte = new byte[(int)localFile.length()];
      localFileInputStream.read(arrayOfByte);
      localFileInputStream.close();
      int i = 0;
      while (i < arrayOfByte.length)
      {
        OpLogEntry localOpLogEntry = new OpLogEntry((byte)0);
        localOpLogEntry.sequence = readInt(i, arrayOfByte);
        int j = readInt(i + 4, arrayOfByte);
        int k = i + 8;
        localOpLogEntry.payload = new byte[j];
        System.arraycopy(arrayOfByte, k, localOpLogEntry.payload, 0, j);
        localArrayList.add(localOpLogEntry);
        i = k + j;
      }
    }
    catch (Exception localException)
    {
      Logger.logException(localException);
    }
    return localArrayList;
  }

  public final void flushTempToLog()
  {
    File localFile = new File(this.dirPath + "op.tem");
    if (localFile.exists())
    {
      if (localFile.length() != 0L)
      {
        try
        {
          FileOutputStream localFileOutputStream = new FileOutputStream(this.dirPath + "op.log", true);
          FileInputStream localFileInputStream = new FileInputStream(localFile);
          byte[] arrayOfByte = new byte[(int)localFile.length()];
          localFileInputStream.read(arrayOfByte);
          localFileOutputStream.write(arrayOfByte);
          localFileInputStream.close();
          localFileOutputStream.close();
        }
        catch (Exception localException)
        {
          Logger.logException(localException);
          return;
        }
      }
      localFile.delete();
    }
  }
}
