/*
 * STAND-IN for the analytics SDK class com.wbtech.ums.UmsAgent (outside code, not on Maven Central).
 * It only logs the events the app reports; nothing is sent anywhere.
 */
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

public final class UmsAgent {

	private UmsAgent() {
	}

	public static void onEvent(Context context, String eventId) {
		Log.i("UmsAgent", "event: " + eventId);
	}
}
