/*
 * Background thread that requests one page of tracks for an album id, fifteen per page, with the
 * shared user agent and Cookie header. The reply goes through AlbumResponseHandler into
 * AlbumTracksCallback, which stores the tracks and posts the result.
 */
package com.dorvinia.subfm.Sub.search;

import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.HttpClientUtils;

public final class AlbumTracksThread extends Thread {
	final long albumId;
	final int page;
	final int pageSize;
	final KeywordCallback callback;

	public AlbumTracksThread(final long albumId, final int page, final KeywordCallback callback) {
		this.albumId = albumId;
		this.page = page;
		this.pageSize = 15;
		this.callback = callback;
	}

	@Override
	public final void run() {
		long albumId = this.albumId;
		int currentPage = this.page;
		int Size = this.pageSize;
		// Created before the try so that a failure can be reported as status 400 through the same
		// callback as a reply.
		KeywordCallback clb = new AlbumTracksCallback(this);
		try {
			// For album 7 and page 2, the path ends in album/track/7/true/2/15.
			String strUrl = new StringBuilder("http://mobile.ximalaya.com/mobile/others/ca/album/track/")
					.append(albumId).append("/").append("true/")
					.append(currentPage).append("/").append(Size).toString();

			Logger.e("YK " + "getRequestProgramGroupUrlStr: " + strUrl);
			HttpClientUtils.sendRequest(strUrl, RequestHeaders.getUserAgent(), RequestHeaders.getHeaders(), new AlbumResponseHandler(clb));
		} catch (Exception e) {
			Logger.e("YK" + e);
			clb.onKeyword(new Keyword(400, null));
		}
	}
}
