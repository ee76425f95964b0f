package com.dorvinia.subfm.model;

import org.json.JSONObject;

/**
 * One recommended app of the cached "reclist" array:
 * {"packageName":"com.example.app", ...}.
 */
public class AppItem {
	public String packageName;

	public AppItem() {
	}

	/** null when the entry is null or names no package. */
	public static AppItem parse(JSONObject json) {
		if (json == null)
			return null;
		// A missing key gives null and skips the entry; an empty string is kept as a package name.
		String pkg = json.optString("packageName", null);
		if (pkg == null)
			return null;
		AppItem item = new AppItem();
		item.packageName = pkg;
		return item;
	}
}
