/*
 * STAND-IN for the sign-in/share SDK (ShareSDK's cn.sharesdk.framework: ShareSDK, Platform,
 * PlatformDb, PlatformActionListener; outside code, not on Maven Central). Only the members the
 * app uses. Nothing here signs in anywhere: every authorize/share reports exactly one outcome,
 * the one chosen by the run in ShareSDK.outcome, on the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public final class ShareSDK {

	public static final int OUTCOME_SUCCESS = 0;
	public static final int OUTCOME_FAILURE = 1;
	public static final int OUTCOME_CANCEL = 2;

	/** what the next authorize/share reports; the run (or a test) sets it. Without a real SDK the default is failure. */
	public static volatile int outcome = OUTCOME_FAILURE;
	/** the message of a failure outcome */
	public static volatile String failureMessage = "sign-in SDK unavailable (stand-in)";

	/** platform names and ids, as the real SDK numbers them */
	public static final String SINA_WEIBO = "SinaWeibo";
	public static final String QZONE = "QZone";
	public static final String QQ = "QQ";

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	private ShareSDK() {
	}

	static int idOf(String name) {
		if (SINA_WEIBO.equals(name)) {
			return 1;
		}
		if (QZONE.equals(name)) {
			return 6;
		}
		if (QQ.equals(name)) {
			return 24;
		}
		throw new IllegalArgumentException("unknown platform " + name);
	}

	/** @return the one platform object of that name */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform(name, idOf(name));
			platforms.put(name, p);
		}
		return p;
	}

	/** signs every platform out and forgets what was shared; for a fresh run */
	public static synchronized void reset() {
		for (Platform p : platforms.values()) {
			p.removeAccount();
			p.clearShared();
		}
		outcome = OUTCOME_FAILURE;
	}
}
