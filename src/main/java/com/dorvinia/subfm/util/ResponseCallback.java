package com.dorvinia.subfm.util;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Receives the response of an {@link HttpClientUtils} call, on the calling thread, before the call returns.
 */
public interface ResponseCallback {

    /**
     * A thrown IOException reaches the caller of the HttpClientUtils method.
     */
    void onResponse(HttpResponse response) throws IOException;
}
