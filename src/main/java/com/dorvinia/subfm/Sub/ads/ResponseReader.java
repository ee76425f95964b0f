/*
 * Parsing helpers shared by the ads callbacks. readBody requires HTTP 200 and a present entity
 * before reading the content as a string. errorCode and points read optional integer fields and
 * use -1 for a missing value, which callers test against 0 and against negative numbers
 * respectively.
 */
package com.dorvinia.subfm.Sub.ads;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONObject;

import com.dorvinia.subfm.util.StreamUtils;

import java.io.IOException;

/**
 * 应用服务器的 JSON 回复：{"err_code":0, ...}
 */
final class ResponseReader {

	/** 200 时的回复正文；其它状态或没有正文时为 null */
	static String readBody(HttpResponse response) throws IOException {
		if (response == null || response.getStatusLine() == null || response.getStatusLine().getStatusCode() != 200) {
			return null;
		}
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return null;
		}
		return StreamUtils.readString(entity.getContent());
	}

	/** err_code，缺少时为 -1 */
	static int errorCode(JSONObject data) {
		return data.optInt("err_code", -1);
	}

	/** 积分值："points"；没有时为 -1 */
	static int points(JSONObject data) {
		return data.optInt("points", -1);
	}
}
