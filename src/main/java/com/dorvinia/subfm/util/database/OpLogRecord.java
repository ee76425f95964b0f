/*
 * One operation-log record: its sequence number and its raw payload bytes.
 */
package com.dorvinia.subfm.util.database;

public abstract interface OpLogRecord
{
  public abstract int getSequence();

  public abstract byte[] getPayload();
}
