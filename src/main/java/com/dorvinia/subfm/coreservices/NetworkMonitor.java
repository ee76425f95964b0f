/*
 * Tracks a numeric network state and tells remote listeners about it. setState applies the
 * transition rules. On each accepted change it stamps the time and starts a ProgressTimer whose
 * ListenerBroadcaster callback sends getNetworkType() to every registered listener. clearListeners
 * kills the RemoteCallbackList and replaces it.
 */
package com.dorvinia.subfm.coreservices;

import android.os.RemoteCallbackList;
import com.dorvinia.subfm.common.util.ProgressTimer;
import com.dorvinia.subfm.common.util.TimeUtils;

public final class NetworkMonitor extends NetworkEventStub {

	RemoteCallbackList listeners = new RemoteCallbackList();
	private int state = 5;
	private int retryCount = 0;
	private long timestamp;
	private ProgressTimer timer = new ProgressTimer(new ListenerBroadcaster(this), false);

	@Override
	public final int getNetworkType() {
		// While TimeUtils.elapsedSince reports a negative value for the last change time, 6 is
		// reported instead of the stored state.
		if (0L > TimeUtils.elapsedSince(timestamp))
			return 6;
		return state;
	}

	/**
	 * 4 is accepted only from 3. 3 is accepted unless the current state is 0 or 2, and it bumps
	 * retryCount. 5 resets retryCount. Any other new value is taken as is. Example: from 2,
	 * setState(3) changes nothing and starts no timer.
	 */
	public final void setState(int state) {
		boolean bStateChanged = false;
		if (state != this.state) {
			if (4 == state) {
				if (this.state == 3) {
					this.state = state;
					bStateChanged = true;
				}
			} else if (3 != state) {
				if (5 != state) {
					this.state = state;
					bStateChanged = true;
				} else {
					retryCount = 0;
					this.state = 5;
					bStateChanged = true;
				}
			} else if ((this.state != 0) && (this.state != 2)) {
				retryCount += 1;
				if (retryCount > 0) {
					this.state = 3;
					bStateChanged = true;
				}
			}
		}
		if (bStateChanged) {
			timestamp = TimeUtils.now();
			timer.start(1000L);
		}
	}

	@Override
	public final void addListener(OnNetworkChange listener) {
		listeners.register(listener);
	}

	@Override
	public final void clearListeners() {
		listeners.kill();
		listeners = new RemoteCallbackList();
	}

	@Override
	public final void removeListener(OnNetworkChange listener) {
		listeners.unregister(listener);
	}

	@Override
	public final long getLastChangeTime() {
		return timestamp;
	}
}
