package com.dorvinia.subfm.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.subfm.boot.NotifyReceiver;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.net.connection.IpAddress;
import com.dorvinia.subfm.model.Download;
import com.dorvinia.subfm.util.HttpClientUtils;
import com.dorvinia.subfm.util.NetworkUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public final class DownloadManager extends DownloaderStub
{
  long programId;
  int totalSize;
  int transferredBytes;
  long startTime;
  boolean paused = true;
  private int lastSize;

  private LinkedList taskQueue = new LinkedList();
  Executor executor = Executors.newSingleThreadExecutor(new DownloadThreadFactory(this));
  Thread downloadThread;
  Handler handler;
  public Context context;

  public DownloadManager(Looper paramLooper)
  {
    this.handler = new Handler(paramLooper);
  }

  void fillRecord(Download paramDownload, DownloadContext paramDownloadContext)
  {
    paramDownloadContext.timestamp = System.currentTimeMillis();
    paramDownloadContext.netType = (NetworkUtils.isWifi(this.context) ? 1 : NetworkUtils.isMobile(this.context) ? 3 : -1);
    paramDownloadContext.rate = paramDownload.bitRate;
    paramDownloadContext.programId = paramDownload.programId;
    paramDownloadContext.success = 0;
  }

  final synchronized QueueEntry pollTask()
  {
    return (QueueEntry)this.taskQueue.poll();
  }

  void notifyResult(Download paramDownload, File paramFile)
  {
    if ((paramFile != null) && (paramDownload != null)) {
      if (paramDownload.currentSize == paramDownload.size)
        paramDownload.downloadStatus = 8;
      else if (this.paused)
        paramDownload.downloadStatus = 4;
      paramDownload.saveTo(paramFile);
    }
    Intent localIntent = new Intent(this.context, NotifyReceiver.class);
    localIntent.putExtra("notify_option_type", 3);
    localIntent.putExtra("program_id", paramDownload != null ? paramDownload.programId : -1L);
    localIntent.putExtra("exception", (paramFile == null) || (paramDownload == null));
    localIntent.putExtra("type", 1);
    if (paramDownload != null)
      localIntent.putExtra("download", paramDownload);
    this.context.sendBroadcast(localIntent);
  }

  // Records the host (and resolved address, if any) of the given url into the stats record.
  static void resolveHost(String paramString, DownloadContext paramDownloadContext)
  {
    IpAddress[] arrayOfIpAddress = HttpClientUtils.resolveAddresses(paramString);
    if ((arrayOfIpAddress != null) && (arrayOfIpAddress.length > 0)) {
      paramDownloadContext.cdn = arrayOfIpAddress[0].address.getHostName();
      paramDownloadContext.serverAddress = arrayOfIpAddress[0];
    } else {
      paramDownloadContext.cdn = HttpClientUtils.getHost(paramString);
    }
  }

  static void recordError(Exception paramException, DownloadContext paramDownloadContext)
  {
    if (paramDownloadContext != null) {
      paramDownloadContext.success = 1;
      if (!(paramException instanceof HttpHostConnectException) && (paramException instanceof ConnectTimeoutException)) {
        paramDownloadContext.errType = 3;
        paramDownloadContext.errCode = -1;
      } else {
        paramDownloadContext.errType = 3;
        paramDownloadContext.errCode = 3;
      }
    }
  }

  @Override
  public final void stopAll()
  {
    Logger.info("[alertDownload] ...");
    if (this.downloadThread != null) {
      Logger.info("[alertDownload] return because download thread is alive.");
      return;
    }
    this.executor.execute(new DownloadRunnable(this));
  }

  @Override
  public final synchronized void removeTask(Download paramDownload)
  {
    this.taskQueue.remove(new QueueEntry(paramDownload, null));
  }

  @Override
  public final synchronized void addTaskToPath(Download paramDownload, String paramString)
  {
    QueueEntry localQueueEntry = new QueueEntry(paramDownload, paramString);
    if (!this.taskQueue.contains(localQueueEntry))
      this.taskQueue.add(localQueueEntry);
  }

  @Override
  public final void setTaskState(long paramLong, boolean paramBoolean)
  {
    if (this.programId == paramLong)
      this.paused = true;
  }

  @Override
  public final synchronized void queryProgress(long[] paramArrayOfLong, int[] paramArrayOfInt1, int[] paramArrayOfInt2, float[] paramArrayOfFloat, boolean[] paramArrayOfBoolean)
  {
    if (paramArrayOfLong[0] == this.programId)
    {
      paramArrayOfInt1[0] = this.lastSize;
      if ((this.totalSize > 0) && (this.totalSize != paramArrayOfInt2[0]))
        paramArrayOfInt2[0] = this.totalSize;
      paramArrayOfFloat[0] = (1.0F * this.transferredBytes / (System.currentTimeMillis() - this.startTime));
      paramArrayOfBoolean[0] = !this.paused;
    }
    paramArrayOfLong[0] = this.programId;
  }

  @Override
  public final boolean isRunning()
  {
    return (this.programId != -1L) && (!this.paused);
  }

  public final synchronized void addProgress(int paramInt, Download paramDownload)
  {
    this.transferredBytes += paramInt;
    this.lastSize = (paramDownload.currentSize += paramInt);
    this.totalSize = paramDownload.size;
  }
}
