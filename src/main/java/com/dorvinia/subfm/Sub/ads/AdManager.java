/*
 * Static helpers for the splash ad. It requests a new ad from the server, whose answer
 * AdResponseCallback stores in the private file splase_ad.json. It reads that cached copy back and
 * limits showing the ad to once per hour, using a timestamp kept in the app preferences.
 */
package com.dorvinia.subfm.Sub.ads;

import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.config.Constants;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.HttpClientUtils;
import com.dorvinia.subfm.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public final class AdManager {
	
	/**
	 * Built once at class load from Constants.httpVersion.
	 */
	public final static String userAgent = "AudioApp Android http " + Constants.httpVersion;
	
	/**
	 * Any failure in sending is logged and swallowed. When that happens the cached ad file is left
	 * as it was.
	 */
	public static void requestAd() {
		try {
			HttpClientUtils.sendRequest("http://app.fmserver.example/ad/boot", CryptUtils.getAppId(), null, new AdResponseCallback());
		} catch (Exception e) {
			Logger.logError(e);
		}	
	}
	
	public static void downloadFile(String url, File file, Runnable completeCallback) {
		DownloadThread downloadThread = new DownloadThread(url, file, completeCallback);
		downloadThread.start();
	}
	
	/**
	 * Returns null when the file is missing or its text is not valid JSON, because the exception
	 * is dropped.
	 */
	public final static JSONObject readCachedAd() {
		JSONObject response = null;
		try {
			FileInputStream input = AppIntents.appContext.openFileInput("splase_ad.json");
			response = new JSONObject(StreamUtils.readString(input));
		} catch ( Exception e ) {
			
		}
		return response;
	}
	
	public static void markAdShown() {
		// commit writes synchronously, so the new time is already stored when this returns.
		AppIntents.getPrefs().edit().putLong("show_ad_time", System.currentTimeMillis()).commit();
	}
	
	/**
	 * True when at least 3,600,000 ms have passed since the last markAdShown. With no stored time
	 * the default 0 makes it true, so the first ad is shown. For example, marked at 10,000,000 ms
	 * and checked at 12,000,000 ms gives 2,000,000 < 3,600,000, so the result is false.
	 */
	public static boolean shouldShowAd() {
		long lastShowTime = AppIntents.getPrefs().getLong("show_ad_time", 0L);
		return (System.currentTimeMillis() - lastShowTime) >= (1000 * 60 * 60);
	}

}
