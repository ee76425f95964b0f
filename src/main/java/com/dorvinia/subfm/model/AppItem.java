package com.dorvinia.subfm.model;

import org.json.JSONObject;

/**
 * One recommended app of the cached "reclist" array:
 * {"package_name":"com.example.app", ...} ("packageName" is read too).
 */
public class AppItem {
	public String packageName;

	public AppItem() {
	}

	/** null when the entry is null or names no package. */
	public static AppItem parse(JSONObject json) {
		if (json == null)
			return null;
		String pkg = null;
		if (json.has("package_name") && !json.isNull("package_name"))
			pkg = json.optString("package_name", null);
		else if (json.has("packageName") && !json.isNull("packageName"))
			pkg = json.optString("packageName", null);
		if (pkg == null)
			return null;
		AppItem item = new AppItem();
		item.packageName = pkg;
		return item;
	}
}
