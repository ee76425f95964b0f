/*
 * Handles an album track fetch result on the background thread. On status 200 it parses the
 * tracks, stores them under the album id and records their count on the result. It then posts the
 * result to the main handler for the thread's callback.
 */
package com.dorvinia.subfm.Sub.search;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.model.parser.SearchTrackParser;

import java.util.List;

final class AlbumTracksCallback implements KeywordCallback {
	final AlbumTracksThread owner;
	
	AlbumTracksCallback(final AlbumTracksThread owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onKeyword(final Keyword result) {
		if (result.status == 200) {
			// Only page 1 clears the album's stored tracks, so later pages add to them.
			if (this.owner.page == 1) {
				App.getDataCenter().trackStore.deleteByGroupId(this.owner.albumId);
			}
			
			List tracks = SearchTrackParser.parseTracks(result.value);
			
			result.count = tracks.size();
			App.getDataCenter().trackStore.addTracks(tracks);
			App.getDataCenter().trackStore.putTracks(this.owner.albumId, tracks);
		}
		
		if (this.owner.callback != null) {
			LizhiFMApplication.handler.post(new AlbumTracksRunnable(this, result));
		}
	}
}
