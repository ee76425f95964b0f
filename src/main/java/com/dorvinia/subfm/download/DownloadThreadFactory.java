/*
 * Creates threads for the manager's single-thread executor and records each new thread in
 * downloadThread under the executor lock, which alertDownload checks.
 */
package com.dorvinia.subfm.download;

import java.util.concurrent.ThreadFactory;

final class DownloadThreadFactory
  implements ThreadFactory
{
  final DownloadManager owner;

  DownloadThreadFactory(DownloadManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final Thread newThread(Runnable runnable)
  {
    synchronized (this.owner.executor) {
      this.owner.downloadThread = new Thread(runnable);
      return this.owner.downloadThread;
    }
  }
}
