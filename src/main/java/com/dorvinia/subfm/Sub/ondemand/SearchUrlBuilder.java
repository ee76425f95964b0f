/*
 * Builds the GET URL for a keyword search. Every search asks for page 1 across all groups, with
 * the caller's page size and the stored device id.
 */
package com.dorvinia.subfm.Sub.ondemand;

import android.net.Uri;

import com.dorvinia.subfm.Sub.search.RequestHeaders;
import com.dorvinia.subfm.base.log.Logger;

public final class SearchUrlBuilder {
	private static String RequestUrl = "http://search.qingting.fm/api/newsearch/findvt";
	private static String K_KEY = "k";
	private static String GROUPS_KEY = "groups";
	private static String TYPE_KEY = "type";
	private static String CURPAGE_KEY = "curpage";
	private static String PAGESIZE_KEY = "pagesize";
	private static String DEVID_KEY = "deviceid";
	
	public static String buildSearchUrl(String keyword, final int pageSize) {
		StringBuilder strUrl = new StringBuilder();
		strUrl.append(RequestUrl);
		StringBuilder param = new StringBuilder();
		param.append("?");
		// Uri.encode percent-escapes the keyword so that spaces or non-ASCII text keep the query
		// intact. For keyword "a b" and size 20 the query begins
		// ?k=a%20b&groups=all&type=newcms&curpage=1&pagesize=20&deviceid=.
		param.append(K_KEY).append("=").append(Uri.encode(keyword)).append("&");
		param.append(GROUPS_KEY).append("=all&");
		param.append(TYPE_KEY).append("=").append("newcms&");
		param.append(CURPAGE_KEY).append("=1&");
		param.append(PAGESIZE_KEY).append("=").append(String.valueOf(pageSize)).append("&");
		// Reads the device id, or creates and stores it on first use.
		param.append(DEVID_KEY).append("=").append(RequestHeaders.getDeviceId());
		strUrl.append(param.toString());
		
		Logger.e("YK " + "RequestUrl: " + strUrl.toString());
		return strUrl.toString();
	}

}
