/*
 * Handles the current-points reply. A 200 body is parsed as JSON and, when err_code is 0, its
 * points value is written both to the PointsInfo passed in and to App.bonusPoints. Parse errors
 * are only logged.
 */
package com.dorvinia.subfm.Sub.ads;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.ResponseCallback;

import java.io.IOException;

/**
 * /point/current 的回复：{"err_code":0,"points":N}
 */
final class CurrentPointsCallback implements ResponseCallback {
	final PointsInfo info;

	CurrentPointsCallback(PointsInfo info) {
		this.info = info;
	}

	@Override
	public final void onResponse(HttpResponse response) throws IOException {
		String body = ResponseReader.readBody(response);
		Logger.logDebug("CurrentPointsCallback response = %s", body);
		if (body == null) {
			return;
		}
		try {
			JSONObject data = new JSONObject(body);
			if (ResponseReader.errorCode(data) == 0) {
				int points = ResponseReader.points(data);
				// points() yields -1 when the key is missing, so such a reply leaves success false
				// and PointsInfo untouched.
				if (points >= 0) {
					info.points = points;
					info.success = true;
					App.bonusPoints = points;
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
}
