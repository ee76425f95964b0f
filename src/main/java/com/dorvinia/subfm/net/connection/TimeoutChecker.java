/*
 * Handles a network that stopped responding. When the timer expires it marks the network broken
 * and resets and disconnects the Connection. It then posts an error status for the current
 * channel, closes that channel, and hands the remaining requests back to the listener.
 */
package com.dorvinia.subfm.net.connection;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.ProgressCallback;
import com.dorvinia.subfm.common.util.TimeUtils;

import java.util.Iterator;

final class TimeoutChecker implements ProgressCallback {
	final Connection owner;

	TimeoutChecker(Connection connection) {
		owner = connection;
	}

	@Override
	public final boolean onTimerExpired() {
		owner.connectionListener.onNetworkState(true);
		owner.reset();
		owner.disconnect();
		// Counts only requests with a real callback, skipping null and EmptyResultCallback
		// entries; the count is used just for the log line.
		int value = 0;
		Iterator iterator = owner.slots.values().iterator();
		while (iterator.hasNext()) {
			ResultCallback result = (ResultCallback) iterator.next();
			if (!(result == null || (result instanceof EmptyResultCallback))) {
				value++;
			}
		}
		Logger.debug("network not responsed, disconnect, left=%d", Integer.valueOf(value));
		if (owner.channel != null) {
			// The stats are filled before the channel is closed and cleared, so they still carry
			// its address.
			RequestStats stats = new RequestStats();
			stats.ipInfo = owner.channel.ip;
			stats.socket = true;
			stats.begin = TimeUtils.now();
			stats.err = 2;
			owner.postStatus(10102, owner.channel.getTag(), stats);
			owner.channel.close();
			owner.channel = null;
		}
		owner.connectionListener.onIpsResolved(owner.slots, owner.count);
		return false;
	}
}
