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

	private static Object parseValue(int type, String stringvalue) {
		try {
			switch (type) {
			case 1:
				return Integer.valueOf(stringvalue);
			case 2:
				return Long.valueOf(stringvalue);
			case 3:
				return stringvalue;
			case 4:
				return Boolean.valueOf(stringvalue);
			case 5:
				return Float.valueOf(stringvalue);
			case 6:
				return Double.valueOf(stringvalue);
			default:
				return null;
			}
		} catch (Exception exception) {
			return null;
		}
	}

	@Override
	public final Object get(int key) {
		if (session.uid == 0L) {
			throw new RuntimeException("uid not set yet!");
		}
		SessionValue sessionvalue = (SessionValue) values.get(key);
		if (sessionvalue == null) {
			sessionvalue = new SessionValue((byte) 0);
			SessionDbStorage thissession = this;
			Cursor cursor = session.database.query("session",
					null, "uid=" + session.uid + " AND id=" + key,
					null);
			try {
				if (cursor.moveToFirst()) {
					sessionvalue.type = cursor.getInt(2);
					sessionvalue.rawValue = cursor.getString(3);
					thissession.values.put(key, sessionvalue);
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
	public final void put(int key, Object obj) {
		if (session.uid == 0L) {
			throw new RuntimeException("uid not set yet!");
		}
		values.remove(Integer.valueOf(key));
		if (obj != null) {
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("uid", Long.valueOf(session.uid));
			contentvalues.put("id", Integer.valueOf(key));
			if (obj instanceof Integer) {
				contentvalues.put("type", Integer.valueOf(1));
			} else if (obj instanceof Long) {
				contentvalues.put("type", Integer.valueOf(2));
			} else if (obj instanceof String) {
				contentvalues.put("type", Integer.valueOf(3));
			} else if (obj instanceof Boolean) {
				contentvalues.put("type", Integer.valueOf(4));
			} else if (obj instanceof Float) {
				contentvalues.put("type", Integer.valueOf(5));
			} else if (obj instanceof Double) {
				contentvalues.put("type", Integer.valueOf(6));
			}
			contentvalues.put("value", obj.toString());
			if (contentvalues.get("type") != null)
				session.database.replace("session",
						"id", contentvalues);
			else
				Logger.e("unresolve failed, unknown type=%s",
						new Object[] { obj.getClass() });
		} else {
			session.database.delete("session", "uid="
					+ session.uid + " AND id=" + key);
		}
	}
}
