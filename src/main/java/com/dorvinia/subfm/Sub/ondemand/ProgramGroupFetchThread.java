/*
 * Background thread that requests one page of programs for a channel id, fifteen per page. The
 * reply goes through ProgramHttpCallback into ProgramListCallback, which stores the tracks and
 * posts the result to the caller's callback.
 */
package com.dorvinia.subfm.Sub.ondemand;

import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.Sub.search.RequestHeaders;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.HttpClientUtils;

public final class ProgramGroupFetchThread extends Thread {
	final long channelId;
	final int page;
	final int pageSize;
	final KeywordCallback callback;

	public ProgramGroupFetchThread(final long channelId, final int page, final KeywordCallback callback) {
		this.channelId = channelId;
		this.page = page;
		// Page size is fixed here and goes into the URL path as pagesize.
		this.pageSize = 15;
		this.callback = callback;
	}

	@Override
	public final void run() {
		long albumId = this.channelId;
		int currentPage = this.page;
		int Size = this.pageSize;
		// Created before the try so that the catch block can report a failure through the same
		// path as a reply.
		KeywordCallback clb = new ProgramListCallback(this);
		try {
			// For channel 42 and page 1, the path ends in
			// channelondemands/42/programs/curpage/1/pagesize/15.
			String strUrl = new StringBuilder("http://api2.qingting.fm/v6/media/channelondemands/").append(albumId).append("/").append("programs/")
					.append("curpage/").append(currentPage).append("/").append("pagesize/").append(Size).toString();

			Logger.e("YK " + "getRequestProgramGroupUrlStr: " + strUrl);
			HttpClientUtils.sendRequest(strUrl, RequestHeaders.getUserAgent(), RequestHeaders.getHeaders(), new ProgramHttpCallback(clb));
		} catch (Exception e) {
			// Any exception while building or sending the request becomes status 400 with a null
			// body, handled like a failed reply.
			clb.onKeyword(new Keyword(400, null));			
			Logger.e("YK" + e);
		}
	}

}
