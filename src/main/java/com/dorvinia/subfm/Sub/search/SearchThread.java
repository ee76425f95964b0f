/*
 * Background thread that runs one keyword search for a SearchItem, choosing the request by its
 * platform field. Platform 1 sends an album-scoped search with the shared user agent and Cookie
 * header, and the reply goes to SearchResultCallback. Platform 2 builds the URL with
 * SearchUrlBuilder, and the reply goes to QingtingSearchCallback. Both callbacks save the parsed
 * albums and post the result to the caller on the main handler. A failure while sending is
 * reported as status 400.
 */
package com.dorvinia.subfm.Sub.search;

import android.net.Uri;

import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.Sub.ondemand.SearchResponseHandler;
import com.dorvinia.subfm.Sub.ondemand.SearchUrlBuilder;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.SearchItem;
import com.dorvinia.subfm.util.HttpClientUtils;

final class SearchThread extends Thread {
	final SearchItem request;
	final KeywordCallback callback;
	
	SearchThread(final SearchItem request, final KeywordCallback callback) {
		this.request = request;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Any other platform value sends nothing and never calls the callback.
		switch (this.request.platform) {
		case 1:
			this.sendXimaSearchRequest();
			break;
		case 2:
			this.sendQingtingSearchRequest();
			break;
		}
	}

	private void sendXimaSearchRequest() {
		Logger.log("YKS " + "PLAT_XIMA sendPlatSearchRequest:" + request.keyword);
		String keyword = request.keyword;
		int pageSize = request.pageSize;
		// Created before the try so that a failure can be reported through the same callback that
		// handles replies.
		KeywordCallback clb = new SearchResultCallback(this);

		try {
			StringBuilder strUrl = new StringBuilder();
			strUrl.append("http://mobile.ximalaya.com/s/mobile/search");
			StringBuilder param = new StringBuilder();
			param.append("?");
			param.append("device=android&");
			// The keyword is percent-escaped. For keyword rock and page size 10 the query is
			// ?device=android&condition=rock&page=1&per_page=10&scope=album.
			param.append("condition=").append(Uri.encode(keyword)).append("&");
			param.append("page=1&");
			param.append("per_page=").append(pageSize).append("&");
			param.append("scope=album");

			strUrl.append(param.toString());

			Logger.e("YK " + "RequestUrl: " + strUrl.toString());
			HttpClientUtils.sendRequest(strUrl.toString(), RequestHeaders.getUserAgent(), RequestHeaders.getHeaders(), new XimaResponseHandler(clb));

		} catch (Exception e) {
			Logger.log("YKS" + e);
			clb.onKeyword(new Keyword(400, null));
		}
	}

	private void sendQingtingSearchRequest() {
		String keyword = this.request.keyword;
		int pageSize = this.request.pageSize;
		KeywordCallback clb = new QingtingSearchCallback(this);

		try {
			Logger.log("YKS" + SearchUrlBuilder.buildSearchUrl(keyword, pageSize));
			// This path passes a fixed user agent and null headers instead of the RequestHeaders
			// values.
			HttpClientUtils.sendRequest(SearchUrlBuilder.buildSearchUrl(keyword, pageSize), "QingTingFM-Android", null,
					new SearchResponseHandler(clb));
		} catch (Exception e) {
			Logger.log("YKs"+ e);
			clb.onKeyword(new Keyword(400, null));
		}

		// Logged after both success and failure, since the catch block does not return.
		Logger.log("YKS " + "PLAT_QINTIN sendPlatSearchRequest:" + request.keyword);
	}
}
