/*
 * Handles the response to one range request: it follows at most one 3xx redirect through
 * ResponseCapture, checks the status, then streams the body into savePath starting at the
 * download's currentSize. The status code and cost go into both stats and timing, and progress
 * goes to the manager through addProgress. Any failure, including a non-2xx status, is rethrown as
 * is so the retry loop in DownloadRunnable sees it.
 */
package com.dorvinia.subfm.download;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Download;
import com.dorvinia.subfm.util.CdnConfig;
import com.dorvinia.subfm.util.CdnSelector;
import com.dorvinia.subfm.util.HttpClientUtils;
import com.dorvinia.subfm.util.ResponseCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

final class ResponseHandler
  implements ResponseCallback
{
  final Map headers;
  final Download download;
  final File file;
  final CdnConfig config;
  final DownloadContext stats;
  final DownloadNetworkContext timing;
  final DownloadManager owner;

  ResponseHandler(DownloadManager owner, Map headers, Download download, File file, CdnConfig config, DownloadContext stats, DownloadNetworkContext timing)
  {
    this.owner = owner;
    this.headers = headers;
    this.download = download;
    this.file = file;
    this.config = config;
    this.stats = stats;
    this.timing = timing;
  }

  /**
   * 继续重定向回调
   */
  @Override
  public final void onResponse(HttpResponse response)
  {
    // ResponseCapture may overwrite slot 0 with the redirected response; without a redirect the
    // original stays.
    final HttpResponse[] internalResponses = {response};
    {
      HttpResponse internalHttpResponse = internalResponses[0];
      int code = internalHttpResponse.getStatusLine().getStatusCode();
      Header[] locationHeaders;
      if ((code >= 300) && (code < 400) && (
          (locationHeaders = internalHttpResponse.getHeaders("location")) != null) && (locationHeaders.length > 0))
      {
        // Only the first location is followed, and only once; a second redirect then fails the 2xx
        // check below.
        String redirectUrl = locationHeaders[0].getValue();
        if (redirectUrl != null)
        {
          // Same headers, so the Range carries over.
          HttpClientUtils.execute(redirectUrl, HttpClientUtils.getHttpClient("downloader"), headers, new ResponseCapture(owner, internalResponses));
        }
      }
    }
    /**
     * 正式进行下载
     */
    HttpResponse responseFromRedirect = internalResponses[0];
    try {
      Header[] contentTypeHeaders;
      // 服务器返回的响应码
      int code = responseFromRedirect.getStatusLine().getStatusCode();
      // Measured from fillRecord's timestamp, so it includes any redirect.
      this.timing.cost = ((int)(System.currentTimeMillis() - this.timing.timestamp));
      Logger.debug("code = %s", new Object[] { Integer.valueOf(code) });
      this.stats.errCode = code;
      this.timing.errCode = code;
      // 获取服务端返回的文件类型
      contentTypeHeaders = responseFromRedirect.getHeaders("content-type");
      String contentType = null;
      if ((contentTypeHeaders != null) && (contentTypeHeaders.length > 0)) {
        contentType = contentTypeHeaders[0].getValue();
      }
      Logger.debug("handleDownloadingResponse contentType = %s", new Object[] { contentType });
      if ((code < 200) || (code >= 300))
      {
        this.stats.errType = 4;
        this.timing.errType = 4;
        throw new IOException("the response code is error. code = " + code);
      }
      // Reported as soon as the status passes, before any bytes are read.
      CdnSelector.reportSuccess(config.key);
      RandomAccessFile randomAccessFile = null;
      try {
        // The length is -1 when unknown, which leaves size alone; otherwise size becomes
        // currentSize plus the remaining length, e.g. 400000 held and 600000 returned gives
        // 1000000, broadcast before reading.
        int remoteFileLength = (int)responseFromRedirect.getEntity().getContentLength();
        Logger.info("currentSize = %s, length = %s, size = %s", new Object[] { Integer.valueOf(this.download.currentSize), Integer.valueOf(remoteFileLength), Integer.valueOf(this.owner.totalSize) });
        if ((remoteFileLength >= 0) && (this.owner.totalSize != this.download.currentSize + remoteFileLength))
        {
          this.download.size = (remoteFileLength + this.download.currentSize);
          this.owner.notifyResult(this.download, this.file);
        }
        InputStream inputStream = responseFromRedirect.getEntity().getContent();
        randomAccessFile = new RandomAccessFile(this.download.savePath, "rw");
        randomAccessFile.seek(this.download.currentSize);
        byte[] bytes = new byte[4096];
        // queryProgress speed is measured from here, so request and redirect time are excluded.
        this.owner.startTime = System.currentTimeMillis();
        int bytesRead;
        while (true) {
          bytesRead = inputStream.read(bytes);
          // A pause stops the loop after the read in progress returns, and that chunk is not
          // written.
          if ((bytesRead == -1) || (this.owner.paused)) {
            break;
          }
          randomAccessFile.write(bytes, 0, bytesRead);
          // Advances currentSize and the manager counters under the manager's lock.
          this.owner.addProgress(bytesRead, this.download);
        }
        Logger.info("[alertDownload] paused = " + this.owner.paused + ", currentSize = " + this.download.currentSize + ", d.size = " + this.download.size);
      }
      finally
      {
        // A close error is only printed, so it does not replace an earlier exception.
        if (randomAccessFile != null) {
          try {
            randomAccessFile.close();
          } catch (IOException closeError) {
            closeError.printStackTrace();
          }
        }
      }
      return;
    }
    catch (Throwable downloadError)
    {
      // the callback declares no checked exceptions, so rethrow them unchanged
      throw sneakyThrow(downloadError);
    }
  }

  /**
   * The cast to T is unchecked, so any Throwable passes the compiler and the original object is
   * thrown unchanged; the return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
