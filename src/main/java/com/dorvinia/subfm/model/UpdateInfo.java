package com.dorvinia.subfm.model;

import org.json.JSONObject;

/**
 * The answer of the version check (http://app.fmserver.example/setting/version),
 * cached under the pref "sub_check_version":
 * {"err_code":0,"url":"http://…apk","type":1,"content":"…"}.
 */
public class UpdateInfo {
	public String url;
	/** 0 none, 1 optional, 2 forced */
	public int type;
	public String content;

	public UpdateInfo() {
	}

	/** Never null: a body that cannot be read gives an empty UpdateInfo (no url, type 0). */
	public static UpdateInfo parse(String json) {
		UpdateInfo info = new UpdateInfo();
		if (json == null)
			return info;
		try {
			JSONObject root = new JSONObject(json);
			// isNull is checked so that a JSON null gives a null url rather than text.
			info.url = root.has("url") && !root.isNull("url") ? root.getString("url") : null;
			info.type = root.optInt("type", 0);
			info.content = root.has("content") && !root.isNull("content") ? root.getString("content") : "";
		} catch (Exception e) {
			// Any parse error resets all three fields, so nothing from a half-read body survives.
			info.url = null;
			info.type = 0;
			info.content = "";
		}
		return info;
	}
}
