/*
 * Reads the sub-app's configuration from string resources and the data center's key-value store.
 */
package com.dorvinia.subfm.Sub.data;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.R;

public final class SubConfig {
	public static int getMaxCount() {
		// The resource string is parsed on each call, and a non-integer value throws
		// NumberFormatException.
		return Integer.parseInt(AppIntents.appContext.getString(R.string.app_max_count));
	}
	
	public final static String getApiBase() {
		return AppIntents.appContext.getString(R.string.app_api_base);
	}
	
	public static String getTitle() {
		return AppIntents.appContext.getString(R.string.app_title);
	}
	
	public static String getConfigValue() {
		// The value stored under key 1002 is what AppHelper.downloadApk checks with
		// FileUtils.isValidUrl.
		return App.getDataCenter().keyValueStore.getValue(1002);
	}
}
