/*
 * Handles the decrement reply and reports one result to the listener, if one was given: 0 when a
 * 200 body carries err_code 0, otherwise 1. On success, a non-negative points value also updates
 * App.bonusPoints.
 */
package com.dorvinia.subfm.Sub.ads;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.ResponseCallback;

import java.io.IOException;

/**
 * /point/decrement 的回复：err_code 为 0 -> onResult(0)，否则 onResult(1)
 */
final class PointsResultCallback implements ResponseCallback {
	final ResultListener listener;

	PointsResultCallback(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onResponse(HttpResponse response) throws IOException {
		// Starts as failure, so a non-200 reply, a missing body or a JSON error all report 1.
		int result = 1;
		try {
			String body = ResponseReader.readBody(response);
			Logger.logDebug("PointsResultCallback response = %s", body);
			if (body != null) {
				JSONObject data = new JSONObject(body);
				if (ResponseReader.errorCode(data) == 0) {
					result = 0;
					int points = ResponseReader.points(data);
					if (points >= 0) {
						App.bonusPoints = points;
					}
				}
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
