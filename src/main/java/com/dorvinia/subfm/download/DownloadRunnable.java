/*
 * Body of the download thread: it takes one entry from the manager's queue, prepares its file and
 * downloads with HTTP range requests, resuming from the bytes already in savePath. Each URL gets
 * at most three attempts; after the second, a backup URL from CdnConfig may replace it and restart
 * the count. Every request dispatches a timing record and the task dispatches a stats record. The
 * finally block broadcasts the final state for any taken entry, clears downloadThread and, if a
 * program started, posts DownloadCompleteTask.
 */
package com.dorvinia.subfm.download;

import android.content.Intent;

import com.dorvinia.subfm.boot.NotifyReceiver;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.coreservices.AppServices;
import com.dorvinia.subfm.model.Download;
import com.dorvinia.subfm.util.CdnConfig;
import com.dorvinia.subfm.util.CdnSelector;
import com.dorvinia.subfm.util.HttpClientUtils;
import com.dorvinia.subfm.util.UrlParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class DownloadRunnable
  implements Runnable
{
  private Download download;
  private QueueEntry entry;
  final DownloadManager owner;

  DownloadRunnable(DownloadManager owner)
  {
    this.owner = owner;
    this.download = null;
    this.entry = null;
  }

  @Override
  public final void run()
  {
    Logger.info("[alertDownload] set dd and d start to null.");
    this.download = null;
    this.entry = null;
    Logger.info("[alertDownload] set dd and d end to null.");
    DownloadContext stats = null;
    try
    {
      // Reset first so that an empty queue or an unusable entry leaves -1, and the finally block
      // posts no follow-up.
      this.owner.programId = -1L;
      this.entry = this.owner.pollTask();
      Logger.info("[alertDownload] set dd and d end from queue. dd = %s", new Object[] { this.entry });
      if (this.entry == null) {
        return;
      }
      if (this.entry.path == null) {
        return;
      }
      File file = new File(this.entry.path);
      if (!file.exists())
      {
        // Creates missing parents, and replaces a parent that exists as a plain file with a
        // directory.
        if (!file.getParentFile().exists())
        {
          file.getParentFile().mkdirs();
        }
        else if (!file.getParentFile().isDirectory())
        {
          file.getParentFile().delete();
          file.getParentFile().mkdirs();
        }
        file.createNewFile();
      }
      this.download = this.entry.download;
      if (this.download == null) {
        return;
      }
      Logger.info("[alertDownload] d = %s", new Object[] { this.download.toString() });
      // Cleared here so the retry loop can start.
      this.owner.paused = false;
      this.download.downloadStatus = 2;
      if (this.download.savePath == null) {
        return;
      }
      // The resume point is the length of savePath, which need not be entry.path.
      File existingFile = new File(this.download.savePath);
      if (existingFile.exists())
        this.download.currentSize = ((int)existingFile.length());
      else
        this.download.currentSize = 0;
      // Counters are synced before programId exposes this task to queryProgress.
      this.owner.transferredBytes = 0;
      this.owner.startTime = System.currentTimeMillis();
      this.owner.addProgress(0, this.download);
      this.owner.programId = this.download.programId;
      stats = new DownloadContext();
      this.owner.fillRecord(this.download, stats);
      CdnConfig config = CdnSelector.getConfig();
      // For example, a host cdn12.x becomes cdn.x, then the first "cdn" in the URL is replaced by
      // config.host.
      this.download.url = this.download.url.replaceFirst("cdn\\d+\\.", "cdn.");
      this.download.url = this.download.url.replaceFirst("cdn", config.host);
      int i = 0;
      while ((i < 3) && (!this.owner.paused))
      {
        Logger.info("IDownloaderOnAIDL download url = %s", new Object[] { this.download.url });
        try
        {
          // Already complete: broadcast and stop without a request.
          if (this.download.currentSize == this.download.size) {
            this.owner.notifyResult(this.download, file);
            break;
          }
          if (this.download.currentSize > this.download.size)
          {
            this.download.currentSize = 0;
            this.owner.addProgress(0, this.download);
          }
          this.owner.notifyResult(this.download, file);
          if ((this.download.url != null) && (this.download.currentSize < this.download.size) && (!this.owner.paused))
          {
            DownloadManager.resolveHost(this.download.url, stats);
            Map headers = new HashMap();
            Logger.debug("Range = %s - %s", new Object[] { Integer.valueOf(this.download.currentSize), "##" });
            // Open-ended range from the bytes already held, e.g. bytes=1048576- for a 1 MiB
            // partial file.
            headers.put("Range", "bytes=" + this.download.currentSize + "-");
            DownloadNetworkContext timing = new DownloadNetworkContext();
            this.owner.fillRecord(this.download, timing);
            // timing takes the host of fakeDownloadUrl, while stats takes that of the real url.
            DownloadManager.resolveHost(this.download.fakeDownloadUrl, timing);
            long startTime = System.currentTimeMillis();
            try
            {
              HttpClientUtils.execute(HttpClientUtils.buildUrl(this.download.url, UrlParams.current()), HttpClientUtils.getHttpClient("downloader"), headers, new ResponseHandler(this.owner, headers, this.download, file, config, stats, timing));
            }
            catch (Exception downloadError)
            {
              // Completes the timing record as a failure before the outer catch counts the
              // attempt.
              DownloadManager.recordError(downloadError, timing);
              timing.cost = ((int)(System.currentTimeMillis() - timing.timestamp));
              throw downloadError;
            }
            finally
            {
              // Runs either way, so each request dispatches one timing record; speed uses
              // transferredBytes for the whole task, e.g. 300000 bytes over 1500 ms gives 200, or
              // 0 if no time passed.
              timing.aliveTime = ((int)(System.currentTimeMillis() - timing.timestamp));
              timing.downloadSize = this.owner.transferredBytes;
              long endTime = System.currentTimeMillis();
              timing.speed = ((int)(endTime - startTime > 0L ? 1.0F * this.owner.transferredBytes / (endTime - startTime) : 0.0F));
              AppServices.getInstance().dispatcher.dispatch(10302, -1, null, timing);
            }
            // A request can end short, e.g. on pause or an early end of stream; the loop then
            // tries again while not paused.
            if (this.download.currentSize == this.download.size) {
              this.owner.notifyResult(this.download, file);
              break;
            }
          }
        }
        catch (Exception retryError)
        {
          Logger.error(retryError, "zhangsan retry = %s", new Object[] { Integer.valueOf(i) });
          // The first two failures are swallowed so the loop retries; the third goes to the outer
          // catch.
          if (i >= 2)
          {
            throw retryError;
          }
        }
        i++;
        // after two failed attempts switch to a backup url and start counting again
        if ((i == 2) && (this.download.url != null))
        {
          // i is reset only when a backup exists, so without one the third attempt is the last.
          String backupUrl = config.getBackupUrl(this.download.url);
          if (backupUrl != null)
          {
            this.download.url = backupUrl;
            i = 0;
          }
        }
      }
    }
    catch (Exception e)
    {
      DownloadManager.recordError(e, stats);
      String message = e.getMessage();
      Intent intent;
      // A full disk gets broadcast type 2, and any other failure gets type 3.
      if ((message != null) && (message.contains("No space left on device")))
      {
        intent = new Intent(this.owner.context, NotifyReceiver.class);
        intent.putExtra("notify_option_type", 3);
        intent.putExtra("type", 2);
        this.owner.context.sendBroadcast(intent);
      }
      else
      {
        intent = new Intent(this.owner.context, NotifyReceiver.class);
        intent.putExtra("notify_option_type", 3);
        intent.putExtra("type", 3);
        this.owner.context.sendBroadcast(intent);
      }
      // entry or its download may be null here, so the id falls back to a placeholder.
      String programId = "error id";
      if (this.entry != null)
      	if (this.entry.download != null) {
      		programId = "" + this.entry.download.programId;
      	}
      Logger.error(e, "downloading program id = %s", new Object[]{programId});
      this.owner.paused = true;
    }
    finally
    {
      Logger.info("[alertDownload] download thread finished... ");
      if (this.entry != null)
      {
        // A missing file is passed as null, which notifyResult reports as an exception.
        if (this.download == null)
          this.download = this.entry.download;
        File file = null;
        if (this.entry.path != null)
          file = new File(this.entry.path);
        if ((file != null) && (file.exists()))
          this.owner.notifyResult(this.download, file);
        else
          this.owner.notifyResult(this.download, null);
      }
      if (stats != null)
      {
        // cost runs from owner.startTime, which ResponseHandler resets when reading begins.
        stats.cost = ((int)(System.currentTimeMillis() - this.owner.startTime));
        AppServices.getInstance().dispatcher.dispatch(10301, -1, null, stats);
      }
      synchronized (this.owner.executor)
      {
        // Cleared under the same lock the thread factory uses to set it.
        this.owner.downloadThread = null;
      }
      // Posts the follow-up only when this run started a program.
      if (this.owner.programId != -1L)
        this.owner.handler.post(new DownloadCompleteTask(this));
    }
  }
}
