/*
 * Starts a new SearchThread for each call and returns without waiting for the search to finish.
 */
package com.dorvinia.subfm.Sub.search;

import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.model.SearchItem;

public final class SearchTaskStarter {
	
	public static void start(SearchItem request, KeywordCallback clb) {
		new SearchThread(request, clb).start();
	}
	
}
