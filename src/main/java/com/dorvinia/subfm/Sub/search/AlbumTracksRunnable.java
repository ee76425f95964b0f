/*
 * Runs on the main handler's thread and passes the finished result to the callback of the
 * AlbumTracksThread that made the request.
 */
package com.dorvinia.subfm.Sub.search;

import com.dorvinia.subfm.Sub.ads.Keyword;

final class AlbumTracksRunnable implements Runnable {
	final AlbumTracksCallback owner;
	final Keyword result;
	
	AlbumTracksRunnable(final AlbumTracksCallback callback, final Keyword result) {
		this.owner = callback;
		this.result = result;
	}
	
	public final void run() {
		this.owner.owner.callback.onKeyword(result);
	}
}
