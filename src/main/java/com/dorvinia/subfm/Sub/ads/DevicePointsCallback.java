/*
 * Handles the increment reply. It logs the status line and the body, then, for a 200 body whose
 * err_code is 0, copies a non-negative points value into App.bonusPoints. Unlike
 * CurrentPointsCallback, it fills no PointsInfo and reports nothing back.
 */
package com.dorvinia.subfm.Sub.ads;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.ResponseCallback;

import java.io.IOException;

/**
 * /point/increment 的回复：记录日志，回复带积分时更新 App.bonusPoints
 */
final class DevicePointsCallback implements ResponseCallback {

	@Override
	public final void onResponse(HttpResponse response) throws IOException {
		String body = ResponseReader.readBody(response);
		// The status line is read here directly because readBody returns null for any non-200
		// reply, which would hide the status.
		Logger.logDebug("DevicePointsCallback status = %s response = %s", response != null ? response.getStatusLine() : null, body);
		if (body == null) {
			return;
		}
		try {
			JSONObject data = new JSONObject(body);
			if (ResponseReader.errorCode(data) == 0) {
				int points = ResponseReader.points(data);
				if (points >= 0) {
					App.bonusPoints = points;
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
}
