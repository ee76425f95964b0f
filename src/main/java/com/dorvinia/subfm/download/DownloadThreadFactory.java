package com.dorvinia.subfm.download;

import java.util.concurrent.ThreadFactory;

final class DownloadThreadFactory
  implements ThreadFactory
{
  final DownloadManager owner;

  DownloadThreadFactory(DownloadManager paramDownloadManager)
  {
    this.owner = paramDownloadManager;
  }

  @Override
  public final Thread newThread(Runnable paramRunnable)
  {
    synchronized (this.owner.executor) {
      this.owner.downloadThread = new Thread(paramRunnable);
      Thread localThread = this.owner.downloadThread;
      return localThread;
    }
  }
}
