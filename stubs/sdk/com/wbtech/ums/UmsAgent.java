/*
 * STAND-IN for the analytics SDK class com.wbtech.ums.UmsAgent (outside code, not on Maven Central).
 * It only records the events the app reports (kept in memory, readable through getEvents())
 * and logs them; nothing is sent anywhere.
 */
package com.wbtech.ums;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class UmsAgent {

	private static final List<String> events = new ArrayList<String>();

	private UmsAgent() {
	}

	public static void onEvent(Context context, String eventId) {
		synchronized (events) {
			events.add(eventId);
		}
		Log.i("UmsAgent", "event: " + eventId);
	}

	/** the event ids reported so far, oldest first */
	public static List<String> getEvents() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}

	public static void clearEvents() {
		synchronized (events) {
			events.clear();
		}
	}
}
