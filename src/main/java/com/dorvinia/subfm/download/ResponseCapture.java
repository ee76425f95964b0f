package com.dorvinia.subfm.download;

import com.dorvinia.subfm.util.ResponseCallback;

import org.apache.http.HttpResponse;

final class ResponseCapture
  implements ResponseCallback
{
  final DownloadManager owner;
  final HttpResponse[] responses;

  ResponseCapture(DownloadManager paramDownloadManager, HttpResponse[] paramArrayOfHttpResponse)
  {
    this.owner = paramDownloadManager;
    this.responses = paramArrayOfHttpResponse;
  }

  @Override
  public final void onResponse(HttpResponse paramHttpResponse)
  {
    this.responses[0] = paramHttpResponse;
  }
}
