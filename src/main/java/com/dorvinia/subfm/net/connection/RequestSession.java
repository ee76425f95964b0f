/*
 * Completes requests on the looper thread. A data or failure event uses the sequence number to
 * look up the request's slot and stored ResultCallback, clears the slot, reports the slot's
 * address to that callback and then hands the outcome to RequestCallback. Status events go to the
 * EventDispatcher listener, if one is set. reset clears the store and all ten slots.
 */
package com.dorvinia.subfm.net.connection;

import android.os.Looper;

import com.dorvinia.subfm.coreservices.RequestStore;
import com.dorvinia.subfm.base.log.Logger;

public final class RequestSession extends MessageDispatcher {
	public final RequestStore manager;
	private final RequestCallback callback;
	public RequestSlot[] slots;

	public RequestSession(RequestCallback requestCallback, RequestStore requestStore, Looper looper) {
		super(looper);
		callback = requestCallback;
		manager = requestStore;
		reset();
	}

	public final void reset() {
		((RequestStoreImpl) manager).clear();
		// Sequence numbers index this array directly, so they must fall within 0 to 9.
		slots = new RequestSlot[10];
	}

	protected final void onData(byte[] data, Object seq) {
		Logger.debug("data.len = %d", Integer.valueOf(data == null ? 0 : data.length));
		int msgId = ((Integer) seq).intValue();
		RequestSlot slot = slots[msgId];
		slots[msgId] = null;
		ResultCallback cb = manager.lookup(msgId);
		// The address is reported only when both the callback and the slot exist; the response is
		// passed on either way, possibly with a null callback.
		if (!(cb == null || slot == null)) {
			cb.onResolved(slot.ip);
		}
		callback.onResponse(msgId, 0, "", data, cb);
	}

	protected final void onStatus(int status, Object msgstatus, Object payload) {
		if (msgstatus instanceof String) {
			Logger.debug("onStatusCallback=%d, m.%s", Integer.valueOf(status), msgstatus);
		} else {
			Logger.debug("onStatusCallback=%d", Integer.valueOf(status));
		}
		switch (status) {
			case 4:
				if (listener != null && (payload instanceof Integer)) {
					// For statuses 4 and 5 an Integer payload is OR-ed with bit 30, e.g. 7 becomes
					// 0x40000007; any other payload sends nothing.
					listener.dispatch(status, ((Integer) payload).intValue() | 0x40000000, "short", msgstatus);
					return;
				}
				return;
			case 5:
				if (listener != null && (payload instanceof Integer)) {
					listener.dispatch(status, ((Integer) payload).intValue() | 0x40000000, "short", msgstatus);
					return;
				}
				return;
			case 6:
			case 7:
			case 10101:
			case 10102:
				// These statuses forward the payload itself with no kind string, while the default
				// branch forwards the tag instead.
				if (listener != null) {
					listener.dispatch(status, 0, null, payload);
					return;
				}
				return;
			default:
				if (listener != null) {
					listener.dispatch(status, 0, "short", msgstatus);
					return;
				}
				return;
		}
	}

	protected final void onStatusFailure(String err, Integer errCode, Object seqTag) {
		Logger.debug("onStatusFailCallback err = %s", err);
		int seq = ((Integer) seqTag).intValue();
		RequestSlot slot = slots[seq];
		slots[seq] = null;
		ResultCallback cb = manager.lookup(seq);
		if (!(cb == null || slot == null)) {
			cb.onResolved(slot.ip);
		}
		// Failures carry no data, so null goes out with the error code and message.
		callback.onResponse(seq, errCode.intValue(), err, null, cb);
	}
}
