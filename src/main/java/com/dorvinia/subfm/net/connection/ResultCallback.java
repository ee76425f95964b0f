/*
 * Notified with the address a request used once that request completes or fails.
 */
package com.dorvinia.subfm.net.connection;

public interface ResultCallback {
	void onResolved(IpAddress ipAddress);
}
