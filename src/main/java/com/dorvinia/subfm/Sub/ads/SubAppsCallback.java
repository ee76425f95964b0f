/*
 * Handles the version-check reply. A 200 body with err_code 0 is stored whole under
 * "sub_check_version" in the app preferences, where SubAppsRepository later reads it, and the
 * listener gets 1. A nonzero or missing err_code gives 2. A missing body or any exception gives 3.
 */
package com.dorvinia.subfm.Sub.ads;

import android.content.SharedPreferences;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.ResponseCallback;

import java.io.IOException;

/**
 * 版本检查（/setting/version）的回复：err_code 为 0 时把正文存到 "sub_check_version"（也是推荐应用 reclist 的缓存）
 */
final class SubAppsCallback implements ResponseCallback {
	final SubAppsListener listener;

	SubAppsCallback(SubAppsListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onResponse(HttpResponse response) throws IOException {
		int result = 3;
		try {
			String body = ResponseReader.readBody(response);
			Logger.logDebug("SubAppsCallback response = %s", body);
			if (body != null) {
				JSONObject data = new JSONObject(body);
				if (ResponseReader.errorCode(data) == 0) {
					SharedPreferences prefs = AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0);
					prefs.edit().putString("sub_check_version", body).commit();
					result = 1;
				} else {
					result = 2;
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
			result = 3;
		}
		// The listener is called without a null check, so this callback must be constructed with a
		// listener.
		listener.onResult(result);
	}
}
