/*
 * Stores the response it receives in slot 0 of a shared array, from which ResponseHandler reads it
 * after execute.
 */
package com.dorvinia.subfm.download;

import com.dorvinia.subfm.util.ResponseCallback;

import org.apache.http.HttpResponse;

final class ResponseCapture
  implements ResponseCallback
{
  final DownloadManager owner;
  final HttpResponse[] responses;

  ResponseCapture(DownloadManager owner, HttpResponse[] responses)
  {
    this.owner = owner;
    this.responses = responses;
  }

  @Override
  public final void onResponse(HttpResponse response)
  {
    this.responses[0] = response;
  }
}
