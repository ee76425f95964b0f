/*
 * Connects a socket with a hard time cap: a helper thread runs the connect while the caller sleeps
 * for the timeout plus 50 ms, or until the helper interrupts it. A new instance and thread are
 * made for each call.
 */
package com.dorvinia.subfm.net.connection;

import java.net.Socket;
import java.net.SocketAddress;

public final class SocketConnector {
	public static int RESULT_ERROR = 2;
	public static int RESULT_OK = 0;
	public static int RESULT_REFUSED = 1;
	public static int RESULT_TIMEOUT = 3;
	SocketAddress address;
	Thread connectThread;
	Object lock;
	int result;
	Socket socket;
	int timeoutMs;
	Thread waiter;

	private SocketConnector() {
		this.waiter = null;
		// The empty array serves only as the monitor shared with ConnectTask.
		this.lock = new byte[0];
		this.result = RESULT_OK;
		this.connectThread = new Thread(new ConnectTask(this), "LZConnect");
	}

	public static int connect(Socket socket, SocketAddress address, int timeoutMs) {
		return new SocketConnector().doConnect(socket, address, timeoutMs);
	}

	private int doConnect(Socket socket, SocketAddress address, int timeoutMs) {
		this.socket = socket;
		this.address = address;
		// Timeouts above 30 seconds are clamped, so a 60000 ms request waits about 30050 ms at
		// most.
		if (timeoutMs > 30000) {
			timeoutMs = 30000;
		}
		this.timeoutMs = timeoutMs;
		this.waiter = Thread.currentThread();
		this.connectThread.start();
		try {
			Thread.sleep((long) (timeoutMs + 50));
		} catch (InterruptedException e) {
		}
		// Once waiter is null, a connect thread that finishes late neither closes the socket nor
		// interrupts this thread.
		synchronized (this.lock) {
			this.waiter = null;
		}
		// TIMEOUT with a connected socket means success; OK or TIMEOUT without a connection, as
		// when the sleep ran out first, becomes ERROR; REFUSED and ERROR pass through.
		return (this.result == RESULT_TIMEOUT && this.socket.isConnected()) ? RESULT_OK : (this.result == RESULT_OK || this.result == RESULT_TIMEOUT) ? RESULT_ERROR : this.result;
	}
}
