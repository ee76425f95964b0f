/*
 * Handles an album search result on the background thread. On status 200 it parses the albums with
 * AlbumListParser and saves them through albumCache.saveRadios. It then posts the result to the
 * main handler for the search thread's callback.
 */
package com.dorvinia.subfm.Sub.search;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.model.parser.AlbumListParser;

import java.util.List;

final class SearchResultCallback implements KeywordCallback {
	final SearchThread owner;
	
	SearchResultCallback(final SearchThread owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onKeyword(final Keyword result) {
		if (result.status == 200) {
			List list = AlbumListParser.parseAlbums(result.value);
			App.getDataCenter().albumCache.saveRadios(list);
		}
		
		if (this.owner.callback != null) {
			LizhiFMApplication.handler.post(new SearchResultRunnable(this, result));
		}
	}
}
