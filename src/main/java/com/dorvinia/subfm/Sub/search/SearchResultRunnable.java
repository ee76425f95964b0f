/*
 * Runs on the main handler's thread and passes the album search result to the SearchThread's
 * callback.
 */
package com.dorvinia.subfm.Sub.search;

import com.dorvinia.subfm.Sub.ads.Keyword;

final class SearchResultRunnable implements Runnable {
	final SearchResultCallback owner;
	final Keyword result;
	
	SearchResultRunnable(final SearchResultCallback owner, final Keyword result) {
		this.owner = owner;
		this.result = result;
	}

	public final void run() {
		this.owner.owner.callback.onKeyword(result);
	}
}
