/*
 * A ResultCallback that ignores the address; TimeoutChecker does not count these as outstanding
 * requests.
 */
package com.dorvinia.subfm.net.connection;

public final class EmptyResultCallback implements ResultCallback {
	public final void onResolved(IpAddress ipAddress) {
	}
}
