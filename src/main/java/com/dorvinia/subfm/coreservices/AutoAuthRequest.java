package com.dorvinia.subfm.coreservices;

import android.os.RemoteException;

import com.dorvinia.subfm.net.connection.IpAddress;
import com.dorvinia.subfm.net.connection.ResultCallback;

/**
 * A client request on its way through the core service: the slot holder of {@link RequestQueue}
 * and the callback of its sequence on the long link.
 */
public final class AutoAuthRequest implements ReqRespHolder, ResultCallback {
	final ReqResp request;
	final AuthManager owner;
	int index;
	int count;
	/** the long-link sequence; -1 while not sent */
	int threadId = -1;

	AutoAuthRequest(ReqResp request, AuthManager owner) {
		this.request = request;
		this.owner = owner;
	}

	@Override
	public final ReqResp getReqResp() {
		return request;
	}

	/** The op of the request, 0 when it can not be read. */
	@Override
	public final int getCode() {
		// A failed call reads as op 0, so a dead requester is never taken for the sign-in op 1
		// that ConnectionManager follows up.
		try {
			return request.getOp();
		} catch (RemoteException e) {
			return 0;
		}
	}

	@Override
	public final int getThreadId() {
		return threadId;
	}

	/** Reports a transport failure to the requester. */
	@Override
	public final void connect() {
		// Posted rather than run inline, so the requester hears of it after work already queued on
		// the core thread.
		owner.handler.post(new RemoteNotifyRunnable(owner, this, -1));
	}

	@Override
	public final void disconnect() {
		// nothing is held open per request; the long link is shared
	}

	@Override
	public final void onResolved(IpAddress ipAddress) {
		// the answering address is not kept per request
	}
}
