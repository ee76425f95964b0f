/*
 * Keeps program records in a database table plus an in-memory map from program id to ProgramItem.
 * getProgram looks in the map first, then in the table, and caches what it reads. addTracks writes
 * a batch to the table in one transaction and drops the cached copies of those ids, so the next
 * getProgram reloads them from the table. putTracks fills the map only, and deleteByGroupId clears
 * an album from both places.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.event.EventCenter;
import com.dorvinia.subfm.model.ProgramAudio;
import com.dorvinia.subfm.model.ProgramItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ProgramCache extends EventCenter
{
	/**
	 * Keys are Long program ids and values are ProgramItem objects; the map is raw, so reads cast.
	 */
	private ConcurrentHashMap cache;
	private SafeDatabase database;
	
	public ProgramCache(SafeDatabase database)
	{
		cache = new ConcurrentHashMap();
		this.database = database;
	}

	/**
	 * 保存节目，已存在则替换
	 */
	private long insertProgram(ProgramItem item)
	{
		// Returns -1 for a null item, otherwise the result of the database replace.
		if (item == null)
			return -1;
		ContentValues cv = new ContentValues();
		cv.put("id", item.id);
		cv.put("album_id", item.albumId);
		cv.put("title", item.title);
		cv.put("duration", item.duration);
		cv.put("play_count", item.playCount);
		cv.put("share_count", item.shareCount);
		cv.put("update_time", item.updateTime);
		cv.put("owner_id", item.ownerId);
		cv.put("share_url", item.shareUrl);
		cv.put("image_url", item.imageUrl);
		// Band columns are written only for bands that exist, so a missing band leaves its columns
		// out of the write.
		if (item.audio != null)
		{
			if (item.audio.highBand != null)
			{
				cv.put("high_url", item.audio.highBand.file);
				cv.put("size", item.audio.highBand.size);
			}
			if (item.audio.lowBand != null)
				cv.put("low_url", item.audio.lowBand.file);
		}
		// A replace overwrites any row whose key conflicts with this one, which is how an existing
		// program gets updated.
		return database.replace(ProgramTable.TABLE, null, cv);
	}

	/**
	 * The audio is rebuilt from high_url, low_url and size; other audio details are not kept in
	 * this table.
	 */
	private static ProgramItem readProgram(Cursor c)
	{
		ProgramItem item = new ProgramItem();
		item.id = c.getLong(c.getColumnIndex("id"));
		item.albumId = c.getLong(c.getColumnIndex("album_id"));
		item.title = c.getString(c.getColumnIndex("title"));
		item.duration = c.getInt(c.getColumnIndex("duration"));
		item.playCount = c.getInt(c.getColumnIndex("play_count"));
		item.shareCount = c.getInt(c.getColumnIndex("share_count"));
		item.updateTime = c.getInt(c.getColumnIndex("update_time"));
		item.ownerId = c.getLong(c.getColumnIndex("owner_id"));
		item.shareUrl = c.getString(c.getColumnIndex("share_url"));
		item.imageUrl = c.getString(c.getColumnIndex("image_url"));
		item.audio = new ProgramAudio(c.getString(c.getColumnIndex("high_url")),
				c.getString(c.getColumnIndex("low_url")), c.getInt(c.getColumnIndex("size")));
		return item;
	}

	/**
	 * 某个电台（专辑）的节目，按保存顺序；不会返回 null
	 */
	public final List<ProgramItem> getPrograms(long radioId)
	{
		List<ProgramItem> programs = new ArrayList<ProgramItem>();
		// Rows come back in ascending order of the row column; a null cursor gives an empty list.
		Cursor c = database.query(ProgramTable.TABLE, null, "album_id=" + radioId, "row ASC");
		if (c == null)
			return programs;
		try
		{
			// If reading fails partway, the list holds the programs read so far.
			while (c.moveToNext())
				programs.add(readProgram(c));
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
		finally
		{
			c.close();
		}
		return programs;
	}

	public final ProgramItem getProgram(long id)
	{
		// A cached item is returned directly, without checking the table.
		ProgramItem item = (ProgramItem) cache.get(Long.valueOf(id));
		if (item != null)
			return item;
		Cursor c = database.query(ProgramTable.TABLE, null, "id=" + id, null);
		if (c == null)
			return null;
		try
		{
			if (c.moveToFirst())
			{
				item = readProgram(c);
				// Only items that were found are cached; a miss or a read error returns null and
				// caches nothing.
				cache.put(Long.valueOf(id), item);
			}
		}
		catch (Exception e)
		{
			Logger.logException(e);
			item = null;
		}
		finally
		{
			c.close();
		}
		return item;
	}

	/**
	 * Deletes the album's rows, then scans the cache and removes cached items with the same
	 * albumId.
	 */
	public final void deleteByGroupId(long albumId)
	{
		database.delete(ProgramTable.TABLE, "album_id=" + albumId);
		// Removing through the iterator edits the concurrent map while it is being scanned.
		for (Iterator it = cache.values().iterator(); it.hasNext();)
		{
			if (((ProgramItem) it.next()).albumId == albumId)
				it.remove();
		}
	}

	/**
	 * All inserts share one transaction, which is marked successful once every item has been
	 * written.
	 */
	public final void addTracks(List<ProgramItem> tracks)
	{
		int transaction = this.database.beginTransaction();
		for (int i = 0; i < tracks.size(); i++)
		{
			ProgramItem item = tracks.get(i);
			insertProgram(item);
			// Evicting after the write means a later getProgram reads the new row rather than an
			// old cached copy.
			if (item != null)
				cache.remove(Long.valueOf(item.id));
		}
		this.database.setTransactionSuccessful(transaction);
		this.database.endTransaction(transaction);
	}

	/**
	 * Caches each non-null item by id without writing to the database; albumId is not used.
	 */
	public final void putTracks(long albumId, List<ProgramItem> tracks)
	{
		for (int i = 0; i < tracks.size(); i++)
		{
			ProgramItem item = tracks.get(i);
			if (item != null)
				cache.put(Long.valueOf(item.id), item);
		}
	}
}
