/*
 * Receives the final outcome of a request, with errCode 0 and an empty errMsg on success.
 */
package com.dorvinia.subfm.net.connection;

public interface RequestCallback {
	void onResponse(int seq, int errCode, String errMsg, byte[] data, ResultCallback cb);
}
