/*
 * Runs the blocking connect for a SocketConnector on its own thread, records a refused or failed
 * outcome in the shared result, and wakes the waiting caller.
 */
package com.dorvinia.subfm.net.connection;

import java.io.IOException;
import java.net.ConnectException;

final class ConnectTask implements Runnable {
	final SocketConnector connector;

	ConnectTask(SocketConnector socketConnector) {
		connector = socketConnector;
	}

	public final void run() {
		try {
			connector.socket.connect(connector.address, connector.timeoutMs);
		} catch (ConnectException e) {
			connector.result = SocketConnector.RESULT_REFUSED;
		} catch (IOException e) {
			connector.result = SocketConnector.RESULT_ERROR;
		}
		// The lock pairs with doConnect clearing waiter, so once the caller has stopped waiting
		// this thread neither closes the socket nor interrupts it.
		synchronized (connector.lock) {
			if (connector.waiter != null) {
				if (!connector.socket.isConnected()) {
					try {
						connector.socket.close();
					} catch (IOException e) {
					}
				}
				if (connector.waiter != null) {
					// A result still OK here means connect returned while the caller slept; it is
					// marked TIMEOUT, and doConnect turns that back into OK when the socket is
					// connected.
					if (connector.result == SocketConnector.RESULT_OK) {
						connector.result = SocketConnector.RESULT_TIMEOUT;
					}
					connector.waiter.interrupt();
				}
			}
		}
	}
}
