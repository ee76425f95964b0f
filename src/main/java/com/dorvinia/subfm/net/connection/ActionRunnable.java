/*
 * Adapts a HeartbeatTask to Runnable, so running it calls sendPing on that task.
 */
package com.dorvinia.subfm.net.connection;

final class ActionRunnable implements Runnable {
	final HeartbeatTask owner;

	ActionRunnable(HeartbeatTask heartbeatTask) {
		owner = heartbeatTask;
	}

	public final void run() {
		owner.sendPing();
	}
}
