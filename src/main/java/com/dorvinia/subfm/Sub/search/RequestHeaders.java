/*
 * Supplies the request identity used by the fetch threads. It provides a user agent made of a
 * fixed app tag, the device maker and the SDK level. It also provides a header map with one Cookie
 * built from the device id. The device id is a random UUID kept in the key-value store, so the
 * same id is reused across calls.
 */
package com.dorvinia.subfm.Sub.search;

import android.os.Build;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class RequestHeaders {
	public static final String getUserAgent() {
		StringBuilder  userAgent = new StringBuilder();	
		final String appName = "ting_3.17.1";
		// At SDK level 30 and maker M, the result is ting_3.17.1(M,android30).
		final String buildVersion = new StringBuilder().append("android").append(Build.VERSION.SDK_INT).toString();
		
		userAgent.append(appName);
		userAgent.append("(");
		userAgent.append(Build.MANUFACTURER).append(",").append(buildVersion);
		userAgent.append(")");
		
		Logger.e("YK " + "getUserAgent()" + userAgent.toString());

		return userAgent.toString();
	}

	// Cookie built around the middle part of the stored device id.
	public static Map getHeaders() {
		Map headers = new HashMap();
		final String id = getDeviceId();
		// A UUID string has 36 characters, so subSequence(8, 28) keeps the 20 between the first
		// and last eight. A stored id shorter than 16 characters makes subSequence throw.
		String CookieID = new StringBuilder("1&_device=android&00000000")
				.append(id.subSequence(8, id.length() - 8).toString()).append("0037d7ef")
				.append("&3.17.1").append(";impl=com.ximalaya.ting.android")
				.append(";channel=and-f6").toString();

		if (CookieID != null && CookieID.length() > 0) {
			headers.put("Cookie", CookieID);
		}

		return headers;
	}
	
	// Creates and stores a random device id on first use.
	public static final String getDeviceId() {
		// The id is kept under key 1001 in the key-value store.
		String deviceId = App.getDataCenter().keyValueStore.getValue(1001);
		// When the stored value is empty, a new UUID is written back so that later calls and the
		// Cookie reuse it.
		if(StringUtils.isEmpty(deviceId)){
			deviceId = UUID.randomUUID().toString();
			App.getDataCenter().keyValueStore.putValue(1001, deviceId);
		}
		
		return deviceId;
    }
}
