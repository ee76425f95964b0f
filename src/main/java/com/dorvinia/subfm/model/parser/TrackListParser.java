/*
 * Builds one album's programme list from a JSON reply. parseTracks walks the data array, and
 * parseTrack turns each entry into a ProgramItem tagged with the caller's albumId. Play URLs come
 * from mediainfo.bitrates_url, keyed by bitrates 64 and 24, each falling back to the other, and
 * update times go through parseTime. Exceptions are swallowed, giving empty or partially filled
 * results.
 */
package com.dorvinia.subfm.model.parser;

import com.dorvinia.subfm.model.ProgramAudio;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackListParser
{
	/**
	 * 获取节目 duration, url24, url64
	 */
	private static ProgramItem parseTrack(JSONObject jsonObject, long albumId)
	{
		ProgramItem track = new ProgramItem();
		// albumId comes from the caller, not the JSON, so every item in one list shares it.
		track.albumId = albumId;

		try
		{
			String url24 = "";
			String url64 = "";
			if (jsonObject.has("id"))
			{
				track.id = jsonObject.getLong("id");
			}
			if (jsonObject.has("title"))
			{
				track.title = jsonObject.getString("title");
			}
			if (jsonObject.has("update_time"))
			{
				track.updateTime = parseTime(jsonObject.getString("update_time"));
			}
			if (jsonObject.has("mediainfo"))
			{
				JSONObject mediainfo = jsonObject.getJSONObject("mediainfo");
				if (mediainfo.has("duration"))
				{
					track.duration = mediainfo.getInt("duration");
				}
				if (mediainfo.has("bitrates_url"))
				{
					JSONArray bitrates_urls = mediainfo.getJSONArray("bitrates_url");
					for (int i = 0; i < bitrates_urls.length(); i++)
					{
						JSONObject bitrates_url = bitrates_urls.getJSONObject(i);
						if (bitrates_url.has("bitrate"))
						{
							// Only bitrates 64 and 24 are used; if several entries share a
							// bitrate, the last one wins.
							if (bitrates_url.getInt("bitrate") == 64)
							{
								url64 = "http://od.qingting.fm/" + bitrates_url.getString("file_path");
							}
							else if (bitrates_url.getInt("bitrate") == 24)
							{
								url24 = "http://od.qingting.fm/" + bitrates_url.getString("file_path");
							}
						}
					}
				}
			}
			// With only a 24 entry, both URLs become that one; with neither, both stay empty.
			if (StringUtils.isBlank(url64))
			{
				url64 = url24;
			}
			if (StringUtils.isBlank(url24))
			{
				url24 = url64;
			}
			track.audio = new ProgramAudio(url64, url24, 120000000);
		}
		catch (Exception e)
		{
		}
		return track;
	}

	private static int parseTime(String string)
	{
		int ret = 0;
		try
		{
			// The time is parsed in the device's default time zone and truncated to seconds; any
			// parse failure leaves 0.
			ret = (int) (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(string).getTime() / 1000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 电台节目单列表
	 */
	public static List<ProgramItem> parseTracks(String jsonString, long albumId)
	{
		List<ProgramItem> tracks = new ArrayList<ProgramItem>();

		try
		{
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("data"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++)
				{
					ProgramItem track = parseTrack(jsonArray.getJSONObject(i), albumId);
					tracks.add(track);
				}
			}
		}
		catch (Exception e)
		{
		}
		return tracks;
	}
}
