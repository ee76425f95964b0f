/*
 * Bonus points API. It queries, adds and deducts points by POST to the points server. Each request
 * carries a Cookie "hash=" value made by CryptUtils.encrypt2 from buildHashSeed, with an action
 * name appended for add and deduct. Results go to the callback classes rather than being returned
 * directly.
 */
package com.dorvinia.subfm.Sub.ads;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.Sub.data.SubConfig;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.HttpClientUtils;
import com.dorvinia.subfm.util.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public final class PointManager {
	
	/**
	 * The returned PointsInfo is the same instance handed to CurrentPointsCallback, so whatever
	 * the callback stores lands in this object. Request errors are logged and the object is still
	 * returned.
	 */
	public final static PointsInfo requestPoints() {
		PointsInfo pointsInfo = new PointsInfo();
		
		Map headers = new HashMap();
		String hash = CryptUtils.encrypt2(buildHashSeed());						
		Logger.logDebug("getRequestCurrentDevicePointHash  hash = %s", hash);		
		// An empty or null hash sends the request without a Cookie header.
		if ( hash != null && hash.length() > 0 ) {
			headers.put("Cookie", "hash=" + hash);
		}
			
		try {
			HttpClientUtils.post("http://app.fmserver.example/point/current", CryptUtils.getAppId(), headers, new CurrentPointsCallback(pointsInfo));
		} catch (Exception e) {
			Logger.logError(e);
		}
		
		return pointsInfo;
	}
	
	public final static void incrementPoints(int actionType) {
		try {
			String hash ="";		
			// Action 1 appends "forwardprog" and action 2 appends "installapp". Any other value
			// leaves hash empty, so the request is sent with no Cookie.
			switch ( actionType ) {
			case 1:
				hash = CryptUtils.encrypt2(buildHashSeed() + "@"
						+ "forwardprog");
				break;
			case 2:
				hash = CryptUtils.encrypt2(buildHashSeed() + "@"
						+ "installapp");
				break;
			}
			Logger.logDebug("getRequestCurrentDevicePointHash  hash = %s", hash);
			Map headers = new HashMap();
			if ( hash != null && hash.length() > 0 ) {
				headers.put("Cookie", "hash=" + hash);
			}
			HttpClientUtils.post("http://app.fmserver.example/point/increment", CryptUtils.getAppId(), headers, new DevicePointsCallback());
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
	
	/**
	 * Action 1 appends "downhdprog" and action 2 appends "downallprog". If anything throws before
	 * or during the post, the listener gets result 1 directly, and a null listener is allowed.
	 */
	public final static void decrementPoints(int actionType, ResultListener resultListener) {
		try {
			String data = "";
			switch ( actionType ) {
			case 1:
				data = CryptUtils.encrypt2(buildHashSeed() + "@"
						+ "downhdprog");
				break;
			case 2:
				data = CryptUtils.encrypt2(buildHashSeed() + "@"
						+ "downallprog");
				break;
			}

			Map headers = new HashMap();
			Logger.logDebug("DecreBonusPointByType  hash = %s", data);
			if ( data != null && data.length() > 0 ) {
				headers.put("Cookie", "hash=" + data);
			}
			ResponseCallback callback = new PointsResultCallback(resultListener);
			HttpClientUtils.post("http://app.fmserver.example/point/decrement", CryptUtils.getAppId(), headers, callback);
		} catch (Exception e) {
			if ( resultListener != null ) {
				resultListener.onResult(1);
			}
		}
	}

	/**
	 * Joins user id, max count and the current time in whole seconds with "@". For example, user
	 * 42, max count 5 and 1,234,567,890 ms give "42@5@1234567". The value changes every second.
	 */
	private static String buildHashSeed() {
		StringBuilder sb = new StringBuilder();
		sb.append(App.getUserId());
		sb.append("@");
		sb.append(SubConfig.getMaxCount());
		sb.append("@");
		sb.append(System.currentTimeMillis() / 1000);
		return sb.toString();
	}
}
