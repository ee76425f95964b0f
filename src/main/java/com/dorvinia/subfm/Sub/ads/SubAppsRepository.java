/*
 * Reads the version-check reply that SubAppsCallback cached in the app preferences. It returns the
 * parsed JSON only when the object has a "reclist" key. An empty or missing value, a parse error
 * or a reply without that key all give null.
 */
package com.dorvinia.subfm.Sub.ads;

import android.content.SharedPreferences;

import org.json.JSONObject;

import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.util.StringUtils;

/**
 * 缓存的推荐应用（数组 "reclist"），随版本检查的回复保存在 "sub_check_version"
 */
public final class SubAppsRepository {

	public static JSONObject loadCachedSubApps() {
		JSONObject response = null;
		try {
			SharedPreferences prefs = AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0);
			String text = prefs.getString("sub_check_version", null);
			if (!StringUtils.isEmpty(text)) {
				JSONObject data = new JSONObject(text);
				if (data.has("reclist")) {
					response = data;
				}
			}
		} catch (Exception e) {

		}
		return response;
	}
}
