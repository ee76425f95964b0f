/*
 * Keeps one socket to the server, opened lazily on a single-threaded I/O executor and read by a
 * daemon reader thread. send registers the callback in the shared RequestStoreImpl, records the
 * sequence as in flight and queues the framed packet for writing. Answers come back by sequence
 * through postData to onData, which drops the sequence, adjusts the timeout timer and passes data
 * and callback to the listener. Packets with sequence 0 go to the listener as pushes. An unplanned
 * end of the socket fails every in-flight sequence and stops the heartbeat.
 */
package com.dorvinia.subfm.net.connection;

import android.os.Looper;

import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.ProgressTimer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The long link to the FM server: one socket, framed packets ({@link RequestPacket}/{@link ResponsePacket}),
 * a heartbeat while connected and a timeout for requests that wait for an answer.
 * Results come back on the looper given to the constructor.
 */
public final class Connection extends MessageDispatcher {
	public static final int STATUS_CONNECTED = 4;
	public static final int STATUS_CLOSED = 5;
	public static final int STATUS_CONNECT_FAILED = 6;

	/**
	 * Volatile because the I/O thread, the reader thread and the looper thread all read and
	 * replace it.
	 */
	public volatile Channel channel;
	final ConnectionListener connectionListener;
	/**
	 * The very map of the store, so entries registered by send are visible here.
	 */
	final Map slots;
	/** sequences waiting for an answer */
	final List count = Collections.synchronizedList(new ArrayList());
	/**
	 * Both values are read when a timer starts, so changing them affects only the next start.
	 */
	public long heartbeatMs = 60000L;
	public long timeoutMs = 15000L;

	private final AddressPool pool;
	private final RequestStoreImpl store;
	private final ExecutorService io;
	private ProgressTimer heartbeatTimer;
	private ProgressTimer timeoutTimer;

	public Connection(ConnectionListener listener, AddressPool pool, RequestStoreImpl store, Looper looper) {
		super(looper);
		this.connectionListener = listener;
		this.pool = pool;
		this.store = store;
		this.slots = store.callbacks;
		// One thread, so connects and writes run one at a time in the order send queued them.
		this.io = Executors.newSingleThreadExecutor();
		// The timers are built on the looper thread, but every entry point also calls
		// ensureTimers, since it may run before this posted task.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ensureTimers();
			}
		});
	}

	/**
	 * Synchronized so both timers are created once as a pair; a null heartbeatTimer stands for
	 * both.
	 */
	private synchronized void ensureTimers() {
		if (heartbeatTimer == null) {
			heartbeatTimer = new ProgressTimer(new HeartbeatTask(this), true);
			timeoutTimer = new ProgressTimer(new TimeoutChecker(this), false);
		}
	}

	/** Stops the timeout timer and forgets the sequences in flight. */
	public final void reset() {
		ensureTimers();
		timeoutTimer.stop();
		count.clear();
	}

	/** Stops the heartbeat; the caller closes {@link #channel}, which ends the reader. */
	public final void disconnect() {
		ensureTimers();
		heartbeatTimer.stop();
	}

	/** Drops the socket now. */
	public final void closeChannel() {
		// Nulled before closing, so when the reader fails on the closed socket, linkBroken sees
		// another channel and fails no requests.
		Channel ch = channel;
		channel = null;
		if (ch != null) {
			ch.close();
		}
	}

	/** Connects in the background if not connected. */
	public final void open() {
		// Queued behind any pending writes on the same executor.
		io.execute(new Runnable() {
			@Override
			public void run() {
				ensureChannel();
			}
		});
	}

	/**
	 * Sends one packet; a callback makes it wait for the answer under the returned sequence.
	 * seq &lt; 0 takes a fresh sequence.
	 */
	public final int send(int cmd, byte[] body, ResultCallback cb, int seq) {
		ensureTimers();
		// A null callback is not stored and no sequence is tracked; the packet goes out with flags
		// 0.
		final int sequence = store.register(cb, seq);
		final boolean needResponse = cb != null;
		if (needResponse) {
			synchronized (count) { // with onData: the last answer may arrive between the check and the add
				boolean wasIdle = count.isEmpty();
				count.add(Integer.valueOf(sequence));
				// The timer is started only when the list goes from empty to one; sending 3 then 4
				// starts it once, at 3, and onData restarts it while answers remain.
				if (wasIdle) {
					timeoutTimer.start(timeoutMs);
				}
			}
		}
		// The bytes are built on the caller's thread; only the connect and the write run on the
		// I/O thread.
		final byte[] bytes = new RequestPacket(sequence, cmd, body, needResponse).toBytes();
		Logger.debug("long link send cmd=%d seq=%d len=%d", Integer.valueOf(cmd), Integer.valueOf(sequence), Integer.valueOf(bytes.length));
		io.execute(new Runnable() {
			@Override
			public void run() {
				write(sequence, needResponse, bytes);
			}
		});
		return sequence;
	}

	/**
	 * On a failed connect only requests that wait for an answer are failed, with code -1.
	 */
	private void write(int seq, boolean needResponse, byte[] bytes) {
		Channel ch = ensureChannel();
		if (ch == null) {
			if (needResponse) {
				postFailure("connect failed", Integer.valueOf(-1), Integer.valueOf(seq));
			}
			return;
		}
		try {
			ch.write(bytes);
		} catch (IOException e) {
			Logger.error(e);
			linkBroken(ch, "send failed: " + e.getMessage());
		}
	}

	private Channel ensureChannel() {
		Channel ch = channel;
		LizhiFMApplication app = LizhiFMApplication.instance;
		// A changed host or port list in the application settings replaces the pool's target and
		// expires its addresses.
		if (app != null && app.serverHost != null
				&& (!app.serverHost.equals(pool.host) || !Arrays.equals(app.serverPorts, pool.ports))) {
			pool.host = app.serverHost;
			pool.ports = app.serverPorts;
			pool.expire(true);
			if (ch != null) { // the server setting changed: leave the old server
				closeChannel();
				ch = null;
			}
		}
		if (ch != null && ch.isConnected()) {
			return ch;
		}
		pool.expire(false);
		if (!pool.hasIps()) {
			// When the host cannot be resolved the array is empty, the loop does not run and
			// STATUS_CONNECT_FAILED is posted.
			pool.loadIps(IpAddress.resolve(pool.host, pool.ports));
		}
		IpAddress[] ips = pool.getIps();
		for (IpAddress ip : ips) {
			pool.advance();
			Socket socket = new Socket();
			int result = SocketConnector.connect(socket, new InetSocketAddress(ip.host, ip.port), pool.timeoutMs);
			// Any other result closes the socket and the next address is tried.
			if (result == SocketConnector.RESULT_OK && socket.isConnected()) {
				try {
					ch = new Channel(socket, ip);
				} catch (IOException e) {
					Logger.error(e);
					try {
						socket.close();
					} catch (IOException e2) {
					}
					continue;
				}
				// Set before the reader starts, so a failure it reports is matched against this
				// channel.
				channel = ch;
				startReader(ch);
				final Channel connected = ch;
				// The heartbeat starts on the looper thread; the listener gets false here and true
				// when the link breaks.
				handler.post(new Runnable() {
					@Override
					public void run() {
						ensureTimers();
						heartbeatTimer.start(heartbeatMs);
						connectionListener.onNetworkState(false);
					}
				});
				postStatus(STATUS_CONNECTED, connected.getTag(), null);
				return ch;
			}
			Logger.info("connect %s failed, result=%d", ip, Integer.valueOf(result));
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		postStatus(STATUS_CONNECT_FAILED, pool.host, null);
		return null;
	}

	private void startReader(final Channel ch) {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				read(ch);
			}
		}, "LongLinkReader");
		reader.setDaemon(true);
		reader.start();
	}

	private void read(Channel ch) {
		try {
			while (true) {
				final ResponsePacket packet = new ResponsePacket();
				// False means a body length below 0 or above ResponsePacket.MAX_BODY; throwing
				// ends the loop like an end of stream.
				if (!packet.read(ch.in)) {
					throw new IOException("bad packet head " + packet.header);
				}
				// Sequence 0 marks a push, since RequestStoreImpl never hands it out as a fresh
				// sequence.
				if (packet.header.seq == 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							connectionListener.onPush(packet.header.cmd, 0, packet.body);
						}
					});
				} else {
					postData(null, packet.body, Integer.valueOf(packet.header.seq));
				}
			}
		} catch (IOException e) {
			linkBroken(ch, "link closed: " + e.getMessage());
		}
	}

	/** An unplanned end of the link: every request in flight fails. */
	private void linkBroken(Channel ch, String msg) {
		// Checked and cleared under the lock so only one caller handles a given channel's end.
		synchronized (this) {
			if (channel != ch) {
				return; // closed on purpose
			}
			channel = null;
		}
		ch.close();
		// A snapshot, so failures can be posted while other threads change the list.
		Object[] inflight = count.toArray();
		for (Object seq : inflight) {
			postFailure(msg, Integer.valueOf(-1), seq);
		}
		postStatus(STATUS_CLOSED, ch.getTag(), null);
		handler.post(new Runnable() {
			@Override
			public void run() {
				disconnect();
				connectionListener.onNetworkState(true);
			}
		});
	}

	@Override
	protected final void onData(byte[] data, Object arg) {
		// The Integer sequence that read passed to postData.
		int seq = ((Integer) arg).intValue();
		// Held while removing and choosing the timer action, matching the block in send.
		synchronized (count) {
			count.remove(Integer.valueOf(seq));
			ensureTimers();
			if (count.isEmpty()) {
				timeoutTimer.stop();
			} else {
				timeoutTimer.start(timeoutMs);
			}
		}
		// lookup removes the callback, so a second answer for the same sequence finds null; the
		// listener is still called.
		ResultCallback cb = store.lookup(seq);
		// Read once, since another thread may null the field.
		Channel ch = channel;
		if (cb != null && ch != null) {
			cb.onResolved(ch.ip);
		}
		connectionListener.onResponse(seq, 0, "", data, cb);
	}

	@Override
	protected final void onStatus(int status, Object tag, Object payload) {
		// The tag is the channel's "long:host:port" label, or the pool host on a failed connect;
		// null falls back to "long".
		if (listener != null) {
			listener.dispatch(status, 0, tag == null ? "long" : tag.toString(), payload);
		}
	}

	@Override
	protected final void onStatusFailure(String err, Integer errCode, Object seqObj) {
		int seq = ((Integer) seqObj).intValue();
		Logger.debug("long link failure seq=%d err=%s", Integer.valueOf(seq), err);
		// Unlike onData, the timeout timer is left as it is here.
		count.remove(Integer.valueOf(seq));
		ResultCallback cb = store.lookup(seq);
		Channel ch = channel;
		if (cb != null && ch != null) {
			cb.onResolved(ch.ip);
		}
		connectionListener.onResponse(seq, errCode.intValue(), err, null, cb);
	}
}
