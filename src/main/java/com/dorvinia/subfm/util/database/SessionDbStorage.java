/*
 * Stores session values in the session table, one row per uid and key, with a type code and the
 * value as text. Reads are cached per key in values. put drops the cached entry and rewrites or
 * deletes the row, so the next get reads it again.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.subfm.base.log.Logger;

import java.util.HashMap;
import java.util.Map;

public final class SessionDbStorage implements SessionStorage {

	public Map values;
	final SessionStore session;

	SessionDbStorage(SessionStore session, byte byte0) {
		this(session);
	}

	private SessionDbStorage(SessionStore session) {

		this.session = session;
		this.values = new HashMap();
	}

	/**
	 * Turns stored text back into the type given by the code that put writes, from 1 for Integer
	 * to 6 for Double. An unknown code or unparsable text gives null.
	 */
	private static Object parseValue(int type, String text) {
		try {
			switch (type) {
			case 1:
				return Integer.valueOf(text);
			case 2:
				return Long.valueOf(text);
			case 3:
				return text;
			case 4:
				return Boolean.valueOf(text);
			case 5:
				return Float.valueOf(text);
			case 6:
				return Double.valueOf(text);
			default:
				return null;
			}
		} catch (Exception exception) {
			return null;
		}
	}

	@Override
	public final Object get(int key) {
		// Both get and put need a nonzero uid on the owning SessionStore.
		if (session.uid == 0L) {
			throw new RuntimeException("uid not set yet!");
		}
		SessionValue sessionvalue = (SessionValue) values.get(key);
		if (sessionvalue == null) {
			sessionvalue = new SessionValue((byte) 0);
			Cursor cursor = session.database.query("session",
					null, "uid=" + session.uid + " AND id=" + key,
					null);
			try {
				if (cursor.moveToFirst()) {
					// Columns are read by position, with the type at index 2 and the value at
					// index 3.
					sessionvalue.type = cursor.getInt(2);
					sessionvalue.rawValue = cursor.getString(3);
					// Only found rows are cached. A missing key keeps type -1, returns null and is
					// queried again on the next call.
					values.put(key, sessionvalue);
				}
			} catch (Exception e) {
				Logger.logException(e);
			} finally {
				cursor.close();
			}
		}
		return sessionvalue.type != -1 ? parseValue(sessionvalue.type,
				sessionvalue.rawValue) : null;
	}

	@Override
	public final void put(int key, Object value) {
		if (session.uid == 0L) {
			throw new RuntimeException("uid not set yet!");
		}
		values.remove(Integer.valueOf(key));
		if (value != null) {
			ContentValues row = new ContentValues();
			row.put("uid", Long.valueOf(session.uid));
			row.put("id", Integer.valueOf(key));
			if (value instanceof Integer) {
				row.put("type", Integer.valueOf(1));
			} else if (value instanceof Long) {
				row.put("type", Integer.valueOf(2));
			} else if (value instanceof String) {
				row.put("type", Integer.valueOf(3));
			} else if (value instanceof Boolean) {
				row.put("type", Integer.valueOf(4));
			} else if (value instanceof Float) {
				row.put("type", Integer.valueOf(5));
			} else if (value instanceof Double) {
				row.put("type", Integer.valueOf(6));
			}
			row.put("value", value.toString());
			// A value of any other class is logged and not stored, although its cached entry was
			// already dropped.
			if (row.get("type") != null)
				session.database.replace("session",
						"id", row);
			else
				Logger.e("unresolve failed, unknown type=%s",
						new Object[] { value.getClass() });
		} else {
			session.database.delete("session", "uid="
					+ session.uid + " AND id=" + key);
		}
	}
}
