/*
 * Mutable OpLogRecord whose fields OpLogStore fills directly while reading op.log; the byte
 * constructor only delegates to the private one.
 */
package com.dorvinia.subfm.util.database;

final class OpLogEntry
  implements OpLogRecord
{
  int sequence;
  byte[] payload;

  private OpLogEntry()
  {
  }

  OpLogEntry(byte ignored)
  {
    this();
  }

  @Override
  public final int getSequence()
  {
    return this.sequence;
  }

  @Override
  public final byte[] getPayload()
  {
    return this.payload;
  }
}
