/*
 * Receives connection events: resolved addresses with pending and in-flight requests, network
 * breakage, server pushes and request responses.
 */
package com.dorvinia.subfm.net.connection;

import java.util.List;
import java.util.Map;

public interface ConnectionListener {
	void onIpsResolved(Map pending, List inflight);

	void onNetworkState(boolean broken);

	void onPush(int cmd, int seq, byte[] body);

	void onResponse(int seq, int errCode, String errMsg, byte[] data, ResultCallback cb);
}
