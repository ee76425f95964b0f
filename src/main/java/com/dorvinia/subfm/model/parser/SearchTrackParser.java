/*
 * Converts a track-search JSON reply into ProgramItem objects. parseTracks reads tracks.list, and
 * parseTrack copies the fields present in each element, including play URLs wrapped in a
 * ProgramAudio. Both methods catch every exception without logging, so bad input yields an empty
 * or partial list.
 */
package com.dorvinia.subfm.model.parser;

import com.dorvinia.subfm.model.ProgramAudio;
import com.dorvinia.subfm.model.ProgramItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SearchTrackParser {

	public static List<ProgramItem> parseTracks(String jsonString) {
		ArrayList tracks = new ArrayList<ProgramItem>();
		try {

			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("tracks")) {

				jsonObject = jsonObject.getJSONObject("tracks");
				JSONArray jsonArray;
				if (jsonObject.has("list")) {
					jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObj = jsonArray.getJSONObject(i);
						ProgramItem track = parseTrack(jObj);
						tracks.add(track);
					}
				}
			}
		} catch (Exception localException) {
		}

		return tracks;
	}

	private static ProgramItem parseTrack(JSONObject jsonObject) {
		ProgramItem track = new ProgramItem();

		try {
			if (jsonObject.has("trackId")) {
				track.id = jsonObject.getLong("trackId");
			}

			if (jsonObject.has("albumId")) {
				track.albumId = jsonObject.getLong("albumId");
			}

			if (jsonObject.has("title")) {
				track.title = jsonObject.getString("title");
			}

			if (jsonObject.has("duration")) {
				track.duration = jsonObject.getInt("duration");
			}

			if (jsonObject.has("playtimes")) {
				track.playCount = jsonObject.getInt("playtimes");
			}

			if (jsonObject.has("shares")) {
				track.shareCount = jsonObject.getInt("shares");
			}

			if (jsonObject.has("cratedAt")) {
				// cratedAt is in milliseconds and is stored as whole seconds, e.g. 1500000000123
				// becomes 1500000000.
				track.updateTime = (int) (jsonObject.getLong("cratedAt") / 1000L);
			}

			// Missing URLs default to empty strings and a missing size to 0, so audio can still be
			// built.
			String highUrl = "", normalUrl = "";
			int size = 0;

			if (jsonObject.has("playUrl64")) {
				highUrl = jsonObject.getString("playUrl64");
			}

			if (jsonObject.has("playUrl32")) {
				normalUrl = jsonObject.getString("playUrl32");
			}

			if (jsonObject.has("downloadUrl")) {
				jsonObject.getString("downloadUrl");
			}

			if (jsonObject.has("downloadSize")) {
				size = jsonObject.getInt("downloadSize");
			}

			// audio is set only if every lookup above succeeded; any earlier failure leaves it at
			// its default.
			track.audio = new ProgramAudio(highUrl, normalUrl, size);
		} catch (Exception localException) {
		}

		return track;
	}
}
