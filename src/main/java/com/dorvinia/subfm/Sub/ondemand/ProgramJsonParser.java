/*
 * Parses a search response into Album objects. It walks the top-level data array, keeps only
 * groups whose groupValue is channel_ondemand, and maps each doc in that group's doclist to an
 * album of type 2. Errors are logged rather than thrown, so callers get a list that may be empty
 * or partial.
 */
package com.dorvinia.subfm.Sub.ondemand;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.Portrait;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProgramJsonParser {
	// Maps one search result doc onto an album.
	private static Album parseProgram(final JSONObject json) {
		final Album program = new Album();
		// Set before parsing so that even a doc with no usable keys yields an album of type 2.
		program.type = 2;
		// Each field is copied only if its key is present. An exception on one key skips the rest,
		// but the partly filled album is still returned.
		try {
			if (json.has("id")) {
				program.id = json.getLong("id");
			}
			if (json.has("title")) {
				program.name = json.getString("title");
			}
			if (json.has("cover")) {
				program.cover = new Portrait(json.getString("cover"));
			}
			if (json.has("description")) {
				program.intro = json.getString("description");
			}
			if (json.has("category_name")) {
				program.categoryName = json.getString("category_name");
			}

		} catch (Exception e) {
			Logger.printException(e);
		}

		return program;
	}

	public static List<Album> parsePrograms(final String source) {
		List<Album> programList = new ArrayList<Album>();

		try {
			JSONObject jsonObj = new JSONObject(source);
			if (jsonObj.has("data")) {
				JSONArray dataArray = jsonObj.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject groupObj = dataArray.getJSONObject(i);
					// Defaults to empty so that a group without groupValue fails the match below
					// and is skipped.
					String groupValue = "";

					if (groupObj.has("groupValue")) {
						groupValue = groupObj.getString("groupValue");
					}

					if (groupValue.equals("channel_ondemand")) {
						// A matching group without a doclist object throws here, which ends the
						// whole walk; albums added so far are kept.
						JSONObject doclist = groupObj.getJSONObject("doclist");

						if (doclist.has("docs")) {
							JSONArray docArray = doclist.getJSONArray("docs");
							for (int j = 0; j < docArray.length(); j++) {
								Album album = parseProgram(docArray.getJSONObject(j));
								programList.add(album);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			Logger.printException(e);
		}

		return programList;
	}
}
