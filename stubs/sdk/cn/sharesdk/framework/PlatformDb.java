/*
 * STAND-IN for ShareSDK's cn.sharesdk.framework.PlatformDb (see ShareSDK.java): the stored
 * authorization of one platform, exported to and imported from one string.
 */
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformDb {

	private String token;
	private String userId;
	private String userName;
	private long expiresTime;

	public synchronized String getToken() {
		return token;
	}

	public synchronized void putToken(String token) {
		this.token = token;
	}

	public synchronized void putUserId(String userId) {
		this.userId = userId;
	}

	public synchronized String getUserName() {
		return userName;
	}

	public synchronized void putUserName(String userName) {
		this.userName = userName;
	}

	public synchronized boolean isValid() {
		return token != null && token.length() > 0 && (expiresTime == 0 || expiresTime > System.currentTimeMillis());
	}

	/** @return the authorization as one string, read back by importData */
	public synchronized String exportData() {
		try {
			JSONObject o = new JSONObject();
			o.put("token", token == null ? "" : token);
			o.put("userId", userId == null ? "" : userId);
			o.put("userName", userName == null ? "" : userName);
			o.put("expiresTime", expiresTime);
			return o.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized void importData(String data) {
		if (data == null || data.length() == 0) {
			return;
		}
		try {
			JSONObject o = new JSONObject(data);
			token = emptyToNull(o.optString("token", ""));
			userId = emptyToNull(o.optString("userId", ""));
			userName = emptyToNull(o.optString("userName", ""));
			expiresTime = o.optLong("expiresTime", 0L);
		} catch (JSONException e) {
			// not an exported authorization: keep the data as a bare token
			token = data;
		}
	}

	public synchronized void removeAccount() {
		token = null;
		userId = null;
		userName = null;
		expiresTime = 0L;
	}

	private static String emptyToNull(String s) {
		return s == null || s.length() == 0 ? null : s;
	}
}
