/*
 * Keeps an operation log on disk in dirPath. Pending bytes in op.tem are first appended to op.log,
 * then op.log is read whole and split into records. The constructor does both steps, so logEntries
 * reflects the file at that moment.
 */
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

  public OpLogStore(String dirPath)
  {
    this.dirPath = dirPath;
    this.logEntries = loadFromFiles();
  }

  // Big-endian 32-bit integer starting at offset
  private static int readInt(int offset, byte[] data)
  {
    return (data[offset] & 0xFF) << 24 | (data[(offset + 1)] & 0xFF) << 16 | (data[(offset + 2)] & 0xFF) << 8 | data[(offset + 3)] & 0xFF;
  }

  private List loadFromFiles()
  {
    flushTempToLog();
    ArrayList records = new ArrayList();
    try
    {
      Logger.logFormat("getOPListFromFiles, file=%s%s", new Object[] { this.dirPath, "op.log" });
      File logFile = new File(this.dirPath + "op.log");
      if (!logFile.exists())
        logFile.createNewFile();
      FileInputStream in = new FileInputStream(logFile);
      byte[] data = new byte[(int)logFile.length()];
      in.read(data);
      in.close();
      int offset = 0;
      // Each record is a 4-byte sequence, a 4-byte length and that many payload bytes. For
      // example, 00 00 00 07 00 00 00 03 followed by three bytes gives sequence 7, length 3 and
      // next offset 11.
      while (offset < data.length)
      {
        OpLogEntry entry = new OpLogEntry((byte)0);
        entry.sequence = readInt(offset, data);
        int length = readInt(offset + 4, data);
        int payloadStart = offset + 8;
        entry.payload = new byte[length];
        System.arraycopy(data, payloadStart, entry.payload, 0, length);
        records.add(entry);
        offset = payloadStart + length;
      }
    }
    catch (Exception e)
    {
      // A truncated or corrupt tail throws inside the loop, and the records read before it are
      // still returned.
      Logger.logException(e);
    }
    return records;
  }

  public final void flushTempToLog()
  {
    File tempFile = new File(this.dirPath + "op.tem");
    if (tempFile.exists())
    {
      if (tempFile.length() != 0L)
      {
        try
        {
          FileOutputStream out = new FileOutputStream(this.dirPath + "op.log", true);
          FileInputStream in = new FileInputStream(tempFile);
          byte[] data = new byte[(int)tempFile.length()];
          in.read(data);
          out.write(data);
          in.close();
          out.close();
        }
        catch (Exception e)
        {
          Logger.logException(e);
          return;
        }
      }
      // Reached after a successful append or for an empty file; a failed append returns earlier
      // and keeps op.tem for the next flush.
      tempFile.delete();
    }
  }
}
