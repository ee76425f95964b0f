/*
 * Runs queued downloads one at a time and tracks the current one. addTaskToPath queues
 * download/path pairs, and alertDownload hands a DownloadRunnable to a single-thread executor,
 * which drains the queue through pollTask. That runnable and ResponseHandler write programId,
 * paused and startTime, and through addProgress they write the byte counters that queryProgress
 * and isRunning read. notifyResult broadcasts results to NotifyReceiver.
 */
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
  /**
   * Id of the program being downloaded, or -1 between tasks.
   */
  long programId;
  int totalSize;
  int transferredBytes;
  long startTime;
  /**
   * Starts true; setting it true stops the read loop and the retry loop at their next check.
   */
  boolean paused = true;
  private int lastSize;

  /**
   * Accessed only through synchronized methods, because callers and the download thread share it.
   */
  private LinkedList taskQueue = new LinkedList();
  /**
   * One worker thread, created by DownloadThreadFactory; the executor object is also the lock
   * under which downloadThread is set and cleared.
   */
  Executor executor = Executors.newSingleThreadExecutor(new DownloadThreadFactory(this));
  Thread downloadThread;
  Handler handler;
  public Context context;

  public DownloadManager(Looper looper)
  {
    this.handler = new Handler(looper);
  }

  /**
   * Stamps the time that later cost values are measured from, and codes the network as 1 for
   * Wi-Fi, 3 for mobile and -1 otherwise.
   */
  void fillRecord(Download download, DownloadContext stats)
  {
    stats.timestamp = System.currentTimeMillis();
    stats.netType = (NetworkUtils.isWifi(this.context) ? 1 : NetworkUtils.isMobile(this.context) ? 3 : -1);
    stats.rate = download.bitRate;
    stats.programId = download.programId;
    stats.success = 0;
  }

  final synchronized QueueEntry pollTask()
  {
    return (QueueEntry)this.taskQueue.poll();
  }

  /**
   * With both arguments present, it sets status 8 when currentSize equals size, or 4 when paused,
   * then calls saveTo(file); a null file or download flags the broadcast as an exception.
   */
  void notifyResult(Download download, File file)
  {
    if ((file != null) && (download != null)) {
      if (download.currentSize == download.size)
        download.downloadStatus = 8;
      else if (this.paused)
        download.downloadStatus = 4;
      download.saveTo(file);
    }
    Intent intent = new Intent(this.context, NotifyReceiver.class);
    intent.putExtra("notify_option_type", 3);
    intent.putExtra("program_id", download != null ? download.programId : -1L);
    intent.putExtra("exception", (file == null) || (download == null));
    intent.putExtra("type", 1);
    if (download != null)
      intent.putExtra("download", download);
    this.context.sendBroadcast(intent);
  }

  // Records the host (and resolved address, if any) of the given url into the stats record.
  static void resolveHost(String url, DownloadContext stats)
  {
    IpAddress[] addresses = HttpClientUtils.resolveAddresses(url);
    if ((addresses != null) && (addresses.length > 0)) {
      stats.cdn = addresses[0].address.getHostName();
      stats.serverAddress = addresses[0];
    } else {
      stats.cdn = HttpClientUtils.getHost(url);
    }
  }

  /**
   * Sets success to 1 and errType 3; errCode is -1 for a ConnectTimeoutException that is not an
   * HttpHostConnectException and 3 for anything else. A null record, as before a task has started,
   * is ignored.
   */
  static void recordError(Exception e, DownloadContext stats)
  {
    if (stats != null) {
      stats.success = 1;
      if (!(e instanceof HttpHostConnectException) && (e instanceof ConnectTimeoutException)) {
        stats.errType = 3;
        stats.errCode = -1;
      } else {
        stats.errType = 3;
        stats.errCode = 3;
      }
    }
  }

  @Override
  public final void alertDownload()
  {
    Logger.info("[alertDownload] ...");
    // downloadThread is set by the thread factory and cleared at the end of DownloadRunnable.run.
    if (this.downloadThread != null) {
      Logger.info("[alertDownload] return because download thread is alive.");
      return;
    }
    this.executor.execute(new DownloadRunnable(this));
  }

  @Override
  public final synchronized void removeTask(Download download)
  {
    // The probe has a null path, so removal depends on how QueueEntry equality treats the path.
    this.taskQueue.remove(new QueueEntry(download, null));
  }

  @Override
  public final synchronized void addTaskToPath(Download download, String path)
  {
    QueueEntry entry = new QueueEntry(download, path);
    if (!this.taskQueue.contains(entry))
      this.taskQueue.add(entry);
  }

  @Override
  public final void setTaskState(long taskId, boolean isPaused)
  {
    if (this.programId == taskId)
      this.paused = true;
  }

  @Override
  public final synchronized void queryProgress(long[] programIds, int[] currentSizes, int[] totalSizes, float[] speeds, boolean[] running)
  {
    // Fills index 0 only for the current program, with speed in bytes per millisecond since
    // startTime (50000 bytes in 2000 ms gives 25.0); programIds[0] is then set to the current id,
    // or -1 if none.
    if (programIds[0] == this.programId)
    {
      currentSizes[0] = this.lastSize;
      if ((this.totalSize > 0) && (this.totalSize != totalSizes[0]))
        totalSizes[0] = this.totalSize;
      speeds[0] = (1.0F * this.transferredBytes / (System.currentTimeMillis() - this.startTime));
      running[0] = !this.paused;
    }
    programIds[0] = this.programId;
  }

  @Override
  public final boolean isRunning()
  {
    return (this.programId != -1L) && (!this.paused);
  }

  /**
   * Called with 0 to resync lastSize and totalSize, and with each chunk length while reading; it
   * advances the download's own currentSize.
   */
  public final synchronized void addProgress(int bytes, Download download)
  {
    this.transferredBytes += bytes;
    this.lastSize = (download.currentSize += bytes);
    this.totalSize = download.size;
  }
}
