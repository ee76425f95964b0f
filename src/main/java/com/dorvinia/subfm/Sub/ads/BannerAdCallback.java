/*
 * Handles the banner ad response. For an HTTP 200 body whose JSON has err_code 0, the whole JSON
 * is saved to sub_banner_ad, which BannerAdCache reads back. Anything else is logged or ignored,
 * and the cached copy stays.
 */
package com.dorvinia.subfm.Sub.ads;

import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.json.JSONObject;

import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.ResponseCallback;
import com.dorvinia.subfm.util.StreamUtils;

public final class BannerAdCallback implements ResponseCallback {

	@Override
	public final void onResponse(HttpResponse response) {
		try {
			StatusLine statusLine = response.getStatusLine();
			Logger.logDebug("YK GET_BANNER_AD : %s", statusLine);
			if ( statusLine.getStatusCode() == 200 ) {
				String responseText;
				if ( response.getEntity() != null ) {
					responseText = StreamUtils.readString(response.getEntity().getContent());
					
					Logger.logDebug("getCurrentDevicePoint response = %s", responseText);
					
					try {
						JSONObject json = new JSONObject(responseText);
						// Unlike the splash ad callback, there is no default here. A body without
						// err_code throws, is logged below, and nothing is saved.
						int errorCode = json.getInt("err_code");		
						
						if ( errorCode == 0 ) {
							
							OutputStream output = null;
							try {
								// Mode 0 (MODE_PRIVATE) overwrites the previous banner file.
								output = AppIntents.appContext.openFileOutput("sub_banner_ad", 0);
								output.write(json.toString().getBytes());
								
							} finally {
								if ( output != null ) {
									output.close();
								}
							}
						}
					} catch (Exception e) {
						Logger.logError(e);
					}
				}
			} else {
				statusLine.getStatusCode();
			}
		} catch (Throwable t) {
			// Checked exceptions from reading the entity or closing the file escape unwrapped,
			// despite the interface signature.
			throw BannerAdCallback.<RuntimeException>rethrow(t);
		}
	}

	// passes checked exceptions on unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
