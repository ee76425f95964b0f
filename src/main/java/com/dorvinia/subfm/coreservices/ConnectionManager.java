/*
 * Sits between AuthManager's RequestQueue and the long-link Connection. wrap sends a queued
 * request and stores its sequence. onResponse finds the request's slot by identity, lets it parse
 * the data, posts the outcome through the owner's handler and frees the slot. Answers to op 1 gate
 * the rest: success sends every waiting request, and failure fails them all. Link state changes
 * update the NetworkMonitor and are broadcast to registered monitors, and timeouts become failed
 * answers.
 */
package com.dorvinia.subfm.coreservices;

import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.net.connection.AddressPool;
import com.dorvinia.subfm.net.connection.Channel;
import com.dorvinia.subfm.net.connection.Connection;
import com.dorvinia.subfm.net.connection.ConnectionListener;
import com.dorvinia.subfm.net.connection.RequestCallback;
import com.dorvinia.subfm.net.connection.RequestSession;
import com.dorvinia.subfm.net.connection.RequestStoreImpl;
import com.dorvinia.subfm.net.connection.ResultCallback;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Joins the request queue of {@link AuthManager} to the long link: sends the queued requests,
 * hands the answers back to their requesters and keeps the network state.
 */
public final class ConnectionManager implements ConnectionListener, RequestCallback {
	final AuthManager owner;
	public final RequestStoreImpl pendingRequests;
	public final RequestSession requestSession;
	public final Connection connection;
	public boolean networkActive = true;
	public long stopTime;

	public ConnectionManager(AuthManager owner, Looper looper) {
		this.owner = owner;
		this.pendingRequests = new RequestStoreImpl();
		this.requestSession = new RequestSession(this, pendingRequests, looper);
		this.requestSession.setListener(AppServices.getInstance().dispatcher);
		LizhiFMApplication app = LizhiFMApplication.instance;
		// Host and ports come from the application instance. Both are null when that instance is
		// not set.
		AddressPool pool = new AddressPool(app != null ? app.serverHost : null, app != null ? app.serverPorts : null, null);
		this.connection = new Connection(this, pool, pendingRequests, looper);
		this.connection.setListener(AppServices.getInstance().dispatcher);
	}

	public final AutoAuthRequest newAuthRequest(ReqResp request, AuthManager owner, SessionInfo session) {
		return new AutoAuthRequest(request, owner);
	}

	/** Puts the request on the long link; its sequence becomes the holder's thread id. */
	public final ReqRespHolder wrap(AutoAuthRequest request) {
		byte[] payload = request.request.getPayload();
		// The value connection.send returns becomes threadId. That value later tells sent holders
		// (0 or more) from waiting ones (below 0).
		request.threadId = connection.send(request.getCode(), payload, request, -1);
		return request;
	}

	/** Drops the link; with notify every request in flight gets a transport failure. */
	public final void clearAll(int errCode, boolean notify) {
		// Resets the link, then disconnects and closes the channel before any requester is told.
		connection.reset();
		connection.disconnect();
		connection.closeChannel();
		if (notify) {
			RequestQueue queue = owner.requestQueue;
			for (int netId = 0; netId < queue.slots.length; netId++) {
				ReqRespHolder holder = queue.slots[netId];
				// Only sent holders get error type 3 with the given errCode. Waiting holders keep
				// their slots.
				if (holder != null && holder.getThreadId() >= 0) {
					owner.handler.post(new RemoteSendRunnable(owner, holder, netId, 3, errCode, ""));
					queue.removeFromQueue(netId);
				}
			}
		}
		// Empties the store shared by the connection and the request session.
		pendingRequests.clear();
	}

	/** Drops the long link; reconnects at once when asked to. */
	public final void onNetworkChanged(boolean reconnect) {
		connection.disconnect();
		connection.closeChannel();
		if (reconnect) {
			connection.open();
		}
	}

	public final void clearSessions() {
		requestSession.reset();
		connection.disconnect();
		connection.closeChannel();
	}

	/**
	 * Compares by identity across all slots. The result is -1 once the holder has left the queue,
	 * for example after a cancel or an earlier answer.
	 */
	private int netIdOf(ReqRespHolder holder) {
		ReqRespHolder[] slots = owner.requestQueue.slots;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == holder) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public final void onResponse(int seq, int errCode, String errMsg, byte[] data, ResultCallback cb) {
		// Answers whose callback is null or of another type are logged and dropped.
		if (!(cb instanceof AutoAuthRequest)) {
			Logger.debug("answer of seq=%d has no requester", Integer.valueOf(seq));
			return;
		}
		AutoAuthRequest holder = (AutoAuthRequest) cb;
		int netId = netIdOf(holder);
		if (netId < 0) {
			Logger.debug("requester of seq=%d has left the queue", Integer.valueOf(seq));
			return;
		}
		int errType;
		int code;
		// Derives the error type. For example, errCode 0 with parse result 0 gives type 0 and code
		// 0. A parse result of 2 gives type 4 and code 2, and a RemoteException counts as -1. A
		// transport errCode of 7 gives type 3 and code 7.
		if (errCode == 0) {
			int rc;
			try {
				rc = holder.request.onResponse(data);
			} catch (RemoteException e) {
				Logger.error(e);
				rc = -1;
			}
			errType = rc == 0 ? 0 : 4;
			code = rc;
		} else {
			errType = 3;
			code = errCode;
		}
		// The result is posted before the slot is freed, and the runnable carries the holder and
		// net id itself.
		owner.handler.post(new RemoteSendRunnable(owner, holder, netId, errType, code, errMsg));
		owner.requestQueue.removeFromQueue(netId);
		// An op 1 answer decides the fate of waiting requests. Type 0 sends every AutoAuthRequest
		// still below zero. Any other type, including a parse failure (4), fails them through
		// notifyFailure.
		if (holder.getCode() == 1) {
			if (errType == 0) {
				RequestQueue queue = owner.requestQueue;
				for (int i = 0; i < queue.slots.length; i++) {
					ReqRespHolder waiting = queue.slots[i];
					if (waiting instanceof AutoAuthRequest && waiting.getThreadId() < 0) {
						wrap((AutoAuthRequest) waiting);
					}
				}
			} else {
				AuthManager.notifyFailure(owner, errMsg);
			}
		}
	}

	/** broken: the link was lost; otherwise it has just been made. */
	@Override
	public final void onNetworkState(boolean broken) {
		NetworkMonitor monitor = AppServices.getInstance().authService;
		if (monitor != null) {
			if (broken) {
				// A lost link sets state 5. A new link sets 3 and then 4, in that order.
				monitor.setState(5);
			} else {
				monitor.setState(3);
				monitor.setState(4);
			}
		}
		Channel channel = connection.channel;
		// With no channel, monitors get a null address and port 0.
		String ip = channel != null ? channel.ip.host : null;
		int port = channel != null ? channel.ip.port : 0;
		RemoteCallbackList monitors = owner.monitors;
		// beginBroadcast must be paired with finishBroadcast. The finally block keeps the pair
		// even if a monitor throws something unchecked.
		int n = monitors.beginBroadcast();
		try {
			for (int i = 0; i < n; i++) {
				// Each monitor gets type 1, state 1 or 0 and a text. proactive is true only on
				// connect. A RemoteException from one monitor is logged and the rest still hear of
				// it.
				try {
					((ConnPoolMonitor) monitors.getBroadcastItem(i)).reportConnPool(1, broken ? 0 : 1, ip, port,
							broken ? "disconnected" : "connected", !broken);
				} catch (RemoteException e) {
					Logger.error(e);
				}
			}
		} finally {
			monitors.finishBroadcast();
		}
	}

	/** Called after a request timeout: every request still waiting fails. */
	@Override
	public final void onIpsResolved(Map pending, List inflight) {
		// Entries are removed through the iterator while looping, and only AutoAuthRequest
		// callbacks are taken. Each becomes a "timeout" answer with errCode -1, so its requester
		// sees error type 3 with code -1.
		for (Iterator it = pending.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object cb = entry.getValue();
			if (cb instanceof AutoAuthRequest) {
				it.remove();
				onResponse(((Integer) entry.getKey()).intValue(), -1, "timeout", null, (ResultCallback) cb);
			}
		}
	}

	@Override
	public final void onPush(int cmd, int seq, byte[] body) {
		// Pushes are only logged. A null body counts as length 0.
		Logger.info("push cmd=%d len=%d", Integer.valueOf(cmd), Integer.valueOf(body == null ? 0 : body.length));
	}
}
