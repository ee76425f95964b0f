/*
 * Wraps a connected socket of the long link, with a buffered data input for the reader thread and
 * the raw output for writes. Closing sets the flag before closing the socket, so isConnected turns
 * false at once, whatever the socket still reports.
 */
package com.dorvinia.subfm.net.connection;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The socket of the long link, with its streams.
 */
public final class Channel {
	public final IpAddress ip;
	final Socket socket;
	final DataInputStream in;
	private final OutputStream out;
	private volatile boolean closed;

	Channel(Socket socket, IpAddress ip) throws IOException {
		this.socket = socket;
		this.ip = ip;
		this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		this.out = socket.getOutputStream();
	}

	/** A label of the link, used in status events. */
	public final Object getTag() {
		return "long:" + ip;
	}

	public final boolean isConnected() {
		return !closed && socket.isConnected() && !socket.isClosed();
	}

	/**
	 * Synchronized with the flush so whole packets from different threads never interleave on the
	 * stream.
	 */
	final synchronized void write(byte[] bytes) throws IOException {
		out.write(bytes);
		out.flush();
	}

	public final void close() {
		closed = true;
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
