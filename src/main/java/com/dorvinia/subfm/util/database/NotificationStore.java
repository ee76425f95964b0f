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

	public final void saveNotification(Notification2 notification2) {
		long id = App.getDataCenter().session.uid;
		ContentValues cv = new ContentValues();
		UserCache userStore = App.getDataCenter().userCache;
		User userBaseInfo = notification2.sender;
		User user = userStore.cache.get(userBaseInfo.id);
		if (user != null) {
			user.name = userBaseInfo.name;
			if ((user.portrait != userBaseInfo.portrait) && (userBaseInfo.portrait != null))
				user.portrait = userBaseInfo.portrait;
		}
		ContentValues userValues = new ContentValues();
		userValues.put("id", Long.valueOf(userBaseInfo.id));
		userValues.put("name", userBaseInfo.name);
		if (userBaseInfo.portrait != null) {
			userValues.put("ptr_t_f", userBaseInfo.portrait.thumb.file);
			userValues.put("ptr_t_w", Integer.valueOf(userBaseInfo.portrait.thumb.width));
			userValues.put("ptr_t_h", Integer.valueOf(userBaseInfo.portrait.thumb.height));
			userValues.put("ptr_o_f", userBaseInfo.portrait.original.file);
			userValues.put("ptr_o_w", Integer.valueOf(userBaseInfo.portrait.original.width));
			userValues.put("ptr_o_h", Integer.valueOf(userBaseInfo.portrait.original.height));
		}
		if (userStore.hasUser(userBaseInfo.id)) {
			userStore.database.update("users", userValues, "id = " + userBaseInfo.id);
		} else {
			userStore.database.replace("users", "user", userValues);
		}

		cv.put("notifyid", Long.valueOf(notification2.notifyId));
		cv.put("content", notification2.content);
		cv.put("read_state", Integer.valueOf(notification2.readState));
		cv.put("sender_userid", Long.valueOf(notification2.sender.id));
		cv.put("time", Integer.valueOf(notification2.time));
		cv.put("owner", Long.valueOf(id));
		if (database.replace("notifylist", null, cv) > 0) {
			LizhiFMApplication.handler.post(new NotificationDispatcher(notification2));
		}
	}
}
