/*
 * STAND-IN for ShareSDK's cn.sharesdk.framework.Platform (see ShareSDK.java). authorize() and
 * share() never reach a real service: each reports exactly one of onComplete / onError / onCancel,
 * as ShareSDK.outcome says, posted on the main thread. A success stores a generated token.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final int id;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private final List<HashMap<String, Object>> shared = new ArrayList<HashMap<String, Object>>();

	Platform(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.isValid();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		report(ACTION_AUTHORIZING, null);
	}

	/** shares the given parameters (text, url, imageUrl, ...), signing in first when needed */
	public void share(HashMap<String, Object> params) {
		report(ACTION_SHARE, params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params));
	}

	public void removeAccount() {
		db.removeAccount();
	}

	/** @return the parameters of every successful share on this platform, oldest first */
	public synchronized List<HashMap<String, Object>> getShared() {
		return new ArrayList<HashMap<String, Object>>(shared);
	}

	synchronized void clearShared() {
		shared.clear();
	}

	private void report(final int action, final HashMap<String, Object> params) {
		final int chosen = ShareSDK.outcome;
		final String message = ShareSDK.failureMessage;
		final PlatformActionListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (chosen == ShareSDK.OUTCOME_SUCCESS) {
					if (!db.isValid()) {
						db.putToken("standin-" + name + "-" + UUID.randomUUID());
						db.putUserId(name.toLowerCase() + "-user");
						db.putUserName(name + " user");
					}
					HashMap<String, Object> result = new HashMap<String, Object>();
					result.put("token", db.getToken());
					if (params != null) {
						synchronized (Platform.this) {
							shared.add(params);
						}
						result.putAll(params);
					}
					if (l != null) {
						l.onComplete(Platform.this, action, result);
					}
				} else if (chosen == ShareSDK.OUTCOME_CANCEL) {
					if (l != null) {
						l.onCancel(Platform.this, action);
					}
				} else {
					if (l != null) {
						l.onError(Platform.this, action, new Exception(message));
					}
				}
			}
		});
	}
}
