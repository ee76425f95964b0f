/*
 * Persists incoming notifications. saveNotification refreshes the sender in the user cache and the
 * users table, then writes the notification row owned by the current session uid. When that write
 * succeeds, it posts a NotificationDispatcher to the main handler. pendingNotifications is a
 * static list shared with that dispatcher.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.model.Notification2;
import com.dorvinia.subfm.model.User;

import java.util.LinkedList;

public final class NotificationStore {
	static LinkedList pendingNotifications;

	private SafeDatabase database;

	public NotificationStore(SafeDatabase safeDatabase) {
		database = safeDatabase;
	}

	static {
		pendingNotifications = new LinkedList();
	}

	public final void saveNotification(Notification2 notification) {
		long id = App.getDataCenter().session.uid;
		ContentValues cv = new ContentValues();
		UserCache userStore = App.getDataCenter().userCache;
		User sender = notification.sender;
		// The sender must be non-null. A cached copy is updated in place, so holders of it see the
		// new name and portrait.
		User user = userStore.cache.get(sender.id);
		if (user != null) {
			user.name = sender.name;
			if ((user.portrait != sender.portrait) && (sender.portrait != null))
				user.portrait = sender.portrait;
		}
		ContentValues userValues = new ContentValues();
		userValues.put("id", Long.valueOf(sender.id));
		userValues.put("name", sender.name);
		// A non-null portrait must carry both thumb and original images, since every dimension is
		// read.
		if (sender.portrait != null) {
			userValues.put("ptr_t_f", sender.portrait.thumb.file);
			userValues.put("ptr_t_w", Integer.valueOf(sender.portrait.thumb.width));
			userValues.put("ptr_t_h", Integer.valueOf(sender.portrait.thumb.height));
			userValues.put("ptr_o_f", sender.portrait.original.file);
			userValues.put("ptr_o_w", Integer.valueOf(sender.portrait.original.width));
			userValues.put("ptr_o_h", Integer.valueOf(sender.portrait.original.height));
		}
		// Existing users are updated, so columns not in userValues keep their values; new users
		// are inserted.
		if (userStore.hasUser(sender.id)) {
			userStore.database.update("users", userValues, "id = " + sender.id);
		} else {
			userStore.database.replace("users", "user", userValues);
		}

		cv.put("notifyid", Long.valueOf(notification.notifyId));
		cv.put("content", notification.content);
		cv.put("read_state", Integer.valueOf(notification.readState));
		cv.put("sender_userid", Long.valueOf(notification.sender.id));
		cv.put("time", Integer.valueOf(notification.time));
		cv.put("owner", Long.valueOf(id));
		// notifyid is the primary key, so saving the same id again replaces the earlier row.
		if (database.replace("notifylist", null, cv) > 0) {
			LizhiFMApplication.handler.post(new NotificationDispatcher(notification));
		}
	}
}
