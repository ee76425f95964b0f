/*
 * Handles a channel program fetch result on the background thread. On status 200 it parses the
 * tracks for the channel, stores them and records their count on the result. It then posts the
 * result, successful or not, to the main handler for the fetch thread's callback.
 */
package com.dorvinia.subfm.Sub.ondemand;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.Sub.ads.Keyword;
import com.dorvinia.subfm.Sub.ads.KeywordCallback;
import com.dorvinia.subfm.model.parser.TrackListParser;

import java.util.List;

final class ProgramListCallback implements KeywordCallback {
	final ProgramGroupFetchThread task;

	ProgramListCallback(final ProgramGroupFetchThread task) {
		this.task = task;
	}

	@Override
	public final void onKeyword(final Keyword result) {
		if (result.status == 200) {
			// Only page 1 clears the channel's stored tracks, so later pages add to them instead
			// of replacing them.
			if (task.page == 1) {
				App.getDataCenter().trackStore.deleteByGroupId(task.channelId);
			}

			List list = TrackListParser.parseTracks(result.value, task.channelId);
			result.count = list.size();
			result.count = list.size();
			App.getDataCenter().trackStore.addTracks(list);
			App.getDataCenter().trackStore.putTracks(task.channelId, list);

		}
		
		if (task.callback != null) {
			LizhiFMApplication.handler.post(new ProgramCallbackRunnable(this, result));
		}
	}
}
