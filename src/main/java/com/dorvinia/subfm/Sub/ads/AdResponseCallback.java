/*
 * Handles the server answer to the splash ad request. Only an HTTP 200 body whose JSON has
 * err_code 0 is written to splase_ad.json, replacing the cached copy. Any other answer leaves the
 * cached file as it was.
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

final class AdResponseCallback implements ResponseCallback {

	@Override
	public final void onResponse(HttpResponse response) {
		try {
			StatusLine statusLine = response.getStatusLine();
			Logger.logDebug("AdManager.requestAd statusline: %s", statusLine);
			
			// Non-200 statuses fall to the else branch, which writes nothing.
			if ( statusLine.getStatusCode() == 200 ) {
				
				JSONObject data = null;
				
				if ( response.getEntity() != null ) {
					String responseText = StreamUtils.readString(response.getEntity().getContent());
					
					Logger.logDebug("AdManager.requestAd response = %s", responseText);
					try {
						data = new JSONObject(responseText);
						// A missing err_code counts as -1, so that answer is discarded rather than
						// raising an exception.
						int errorCode = data.has("err_code") ? data.getInt("err_code") : -1;
						if ( errorCode == 0 ) {
							OutputStream output = null;
							try {
								// Mode 0 is MODE_PRIVATE, so each save replaces the whole file
								// instead of appending to it.
								output = AppIntents.appContext.openFileOutput("splase_ad.json", 0);
								output.write(data.toString().getBytes());
							} finally {
								if ( output != null ) {
									output.close();
								}
							}
						} else {
							// Clearing data here keeps the save below from writing an error
							// answer.
							data = null;
						}
					} catch (Exception e) {
						Logger.logError(e);
						// Parse or write failures are logged here and end with nothing more saved.
						data = null;
					}
				}
				
				// a response with err_code 0 is saved here; an error answer keeps the cached ad
				if ( data != null ) {
					OutputStream output = null;
					try {
						output = AppIntents.appContext.openFileOutput("splase_ad.json", 0);
						output.write(data.toString().getBytes());
					} finally {
						if ( output != null ) {
							output.close();
						}
					}
				}
				
			} else {
				statusLine.getStatusCode();
			}
		} catch (Throwable t) {
			// Checked exceptions thrown by the stream read or the file close leave onResponse as
			// they are, not wrapped, even though the interface method declares none. The returned
			// type only lets this be written as a throw statement.
			throw AdResponseCallback.<RuntimeException>rethrow(t);
		}
	}

	// passes checked exceptions on unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
