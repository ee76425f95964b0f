/*
 * Runs on the main handler's thread and passes the search result to the callback of the
 * SearchThread that began it.
 */
package com.dorvinia.subfm.Sub.search;

import com.dorvinia.subfm.Sub.ads.Keyword;

final class QingtingSearchRunnable implements Runnable {
	final QingtingSearchCallback owner;
	final Keyword result;
	
	QingtingSearchRunnable(final QingtingSearchCallback owner, final Keyword result) {
		this.owner = owner;
		this.result = result;
	}

	public final void run() {
		this.owner.owner.callback.onKeyword(result);
	}
}
