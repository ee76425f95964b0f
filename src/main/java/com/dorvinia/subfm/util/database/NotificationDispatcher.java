/*
 * A Runnable that carries a saved notification and, when run, walks NotificationStore's shared
 * pendingNotifications list.
 */
package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.model.Notification2;

final class NotificationDispatcher implements Runnable {
	final Notification2 notification;

	NotificationDispatcher(Notification2 notification) {
		this.notification = notification;
	}

	@Override
	public final void run() {
		for (Object listener : NotificationStore.pendingNotifications) {
		}
	}
}
