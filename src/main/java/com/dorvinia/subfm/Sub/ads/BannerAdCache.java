/*
 * Reads the cached banner ad JSON that BannerAdCallback writes to the private file sub_banner_ad.
 */
package com.dorvinia.subfm.Sub.ads;

import java.io.FileInputStream;

import org.json.JSONObject;

import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.util.StreamUtils;

public final class BannerAdCache {
	
	/**
	 * Returns null when the file is absent or not valid JSON, because the exception is dropped.
	 */
	public final static JSONObject readBannerAd() {
		JSONObject response = null;
		try {
			FileInputStream input = AppIntents.appContext.openFileInput("sub_banner_ad");
			response = new JSONObject(StreamUtils.readString(input));				
		} catch ( Exception e ) {
			
		}
		
		return response;
	}
}
