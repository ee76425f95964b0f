/*
 * Front for session values that passes get and put to file or database storage, chosen by the
 * constructor.
 */
package com.dorvinia.subfm.util.database;

import android.database.Cursor;

import com.dorvinia.subfm.event.EventCenter;
import com.dorvinia.subfm.base.log.Logger;

/**
 * 会话存储
 * 
 */
public final class SessionStore extends EventCenter {


	/**
	 * Zero means unset; database-backed storage throws on get or put until this is set.
	 */
	public long uid;
	public SessionStorage storage;
	SafeDatabase database;

	public SessionStore(String path) {
		storage = new SessionFileStorage(path);

	}

	public SessionStore(SafeDatabase database) {
		this.database = database;
		this.storage = new SessionDbStorage(this, (byte) 0);
	}


	public final Object get(int id) {
		return this.storage.get(id);
	}

	public final Object getOrDefault(int id, Object defValue) {
		Object obj = this.storage.get(id);
		// The default is also returned when storage yields null, such as for a missing or
		// unparsable value.
		return obj != null ? obj : defValue;
	}

	public final void put(int id, Object value) {
		this.storage.put(id, value);
	}

	public final boolean isUidSet() {
		return this.uid != 0;
	}

	public final long queryUid() {
		long uid = 0;
		// Returns the uid of the first session row whose id is 16 and value is 1, or 0 if there is
		// none.
		Cursor cursor = this.database.query("session", null,
				"id = 16 AND value = 1", null);
		try {
			if (cursor.moveToFirst()) {
				uid = cursor.getLong(cursor.getColumnIndex("uid"));
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return uid;
	}

}
