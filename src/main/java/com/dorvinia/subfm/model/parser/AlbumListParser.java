/*
 * Turns a JSON search reply into Album objects. parseAlbums walks response.docs and hands each
 * element to parseAlbum, which copies only the keys present. Errors are logged, never thrown, so
 * callers always get a list, possibly empty or partial.
 */
package com.dorvinia.subfm.model.parser;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.Portrait;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AlbumListParser {
	public static List<Album> parseAlbums(String jsonString) {
		// This list is returned even for malformed input. An exception partway through the array
		// keeps the albums already added.
		ArrayList albums = new ArrayList<Album>();
		try {
			JSONObject json = new JSONObject(jsonString);

			if (json.has("response")) {
				JSONObject response = json.getJSONObject("response");

				if (response.has("docs")) {
					JSONArray docs = response.getJSONArray("docs");
					for (int i = 0; i < docs.length(); i++) {
						Album album = parseAlbum(docs.getJSONObject(i));
						albums.add(album);
					}
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return albums;
	}

	private static Album parseAlbum(JSONObject jsonObject) {
		Album album = new Album();
		// Every album built here gets type 1. Keys absent from the element keep the Album
		// defaults.
		album.type = 1;
		try {
			if (jsonObject.has("id")) {
				album.id = jsonObject.getLong("id");
			}

			if (jsonObject.has("title")) {
				album.name = jsonObject.getString("title");
			}

			if (jsonObject.has("cover_path")) {
				album.cover = new Portrait(jsonObject.getString("cover_path"));
			}

			if (jsonObject.has("tracks")) {
				album.programs = jsonObject.getInt("tracks");
			}

			if (jsonObject.has("intro")) {
				album.intro = jsonObject.getString("intro");
			}

			if (jsonObject.has("nickname")) {
				album.nickName = jsonObject.getString("nickname");
			}
		} catch (Exception e) {
			// A wrong-typed field stops copying there: earlier fields stay set, later ones keep
			// defaults, and the album is still returned.
			Logger.logException(e);
		}

		return album;
	}
}
