/*
 * Reads and writes rows of the downloads table through SafeDatabase and tells registered
 * DownloadListener objects about changes. Each query turns cursor rows into Download or
 * ProgramItem objects and closes the cursor in a finally block. Updates, deletes and pauseAll fire
 * callbacks only when at least one row changed. Each callback is wrapped in a small Runnable and
 * posted to the application handler, so listeners are called later on that handler's thread and
 * not inside the database call. A download_status of 8 marks a download as complete, both for the
 * completed queries and for choosing the finished callback.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.AudioInfo;
import com.dorvinia.subfm.model.Download;
import com.dorvinia.subfm.model.ProgramAudio;
import com.dorvinia.subfm.model.ProgramItem;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDao
{
	/**
	 * Shared database wrapper; every query, update and delete in this class goes through it.
	 */
	public final SafeDatabase database;
	/**
	 * Registered listeners; addListener keeps out duplicates, and each notify method skips null
	 * entries.
	 */
	public List<DownloadListener> listeners;

	public DownloadDao(SafeDatabase database)
	{
		this.database = database;
		this.listeners = new ArrayList<DownloadListener>();
	}

	/**
	 * Copies one cursor row into the given Download by column name; the caller must already have
	 * moved the cursor onto a row.
	 */
	private static void readDownload(Download download, Cursor cursor)
	{
		download.id = cursor.getLong(cursor.getColumnIndex("_id"));
		download.programId = cursor.getLong(cursor.getColumnIndex("program_id"));
		download.radioId = cursor.getLong(cursor.getColumnIndex("radio_id"));
		download.name = cursor.getString(cursor.getColumnIndex("name"));
		download.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey"));
		download.duration = cursor.getInt(cursor.getColumnIndex("duration"));
		download.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
		download.file = cursor.getString(cursor.getColumnIndex("file"));
		download.format = cursor.getString(cursor.getColumnIndex("formate"));
		download.sampleRate = cursor.getInt(cursor.getColumnIndex("samplerate"));
		download.bitRate = cursor.getInt(cursor.getColumnIndex("bitrate"));
		download.stereo = cursor.getInt(cursor.getColumnIndex("stereo")) == 1;
		download.size = cursor.getInt(cursor.getColumnIndex("size"));
		download.currentSize = cursor.getInt(cursor.getColumnIndex("current_size"));
		download.fakeDownloadUrl = cursor.getString(cursor.getColumnIndex("fake_download_url"));
		download.url = cursor.getString(cursor.getColumnIndex("real_download_url"));
		download.lastModifyTime = cursor.getLong(cursor.getColumnIndex("last_modify_time"));
		download.downloadStatus = cursor.getInt(cursor.getColumnIndex("download_status"));
		download.savePath = cursor.getString(cursor.getColumnIndex("download_path"));
		download.markedPlayed = cursor.getInt(cursor.getColumnIndex("is_marked_played")) == 1;
		download.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
		download.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
		
		// A null shareUrl gets a default share address built from radioId and programId, for
		// example radioId 5 and programId 9 give a path ending in /5/9.
		if (download.shareUrl == null)
		{
			download.shareUrl = "http://www.radio.example/" + download.radioId + "/" + download.programId;
		}
	}

	/**
	 * Builds the column values for an insert or update of the downloads table; the
	 * is_marked_played column that readDownload reads is not written here.
	 */
	public static ContentValues toContentValues(Download download)
	{
		ContentValues vals = new ContentValues();
		// _id is written only when positive, so a new Download with id 0 leaves the key to
		// AUTOINCREMENT.
		if (download.id > 0L)
		{
			vals.put("_id", download.id);
		}
		vals.put("program_id", download.programId);
		vals.put("radio_id", download.radioId);
		vals.put("name", download.name);
		vals.put("jockey", download.jockeyId);
		vals.put("duration", download.duration);
		vals.put("create_time", download.createTime);
		vals.put("file", download.file);
		vals.put("formate", download.format);
		vals.put("samplerate", download.sampleRate);
		vals.put("bitrate", download.bitRate);
		vals.put("stereo", download.stereo ? 1 : 0);
		
		vals.put("fake_download_url", download.fakeDownloadUrl);
		// Rewrites the first "cdn" plus digits plus dot in the URL to "cdn.", so
		// "cdn12.host/a.mp3" is stored as "cdn.host/a.mp3"; download.url must not be null or
		// replaceFirst throws.
		vals.put("real_download_url", download.url.replaceFirst("cdn\\d+\\.", "cdn."));
		
		vals.put("size", download.size);
		vals.put("current_size", download.currentSize);
		vals.put("last_modify_time", download.lastModifyTime);
		vals.put("download_status", download.downloadStatus);
		vals.put("download_path", download.savePath);
		vals.put("shareUrl", download.shareUrl);
		vals.put("image_url", download.imageUrl);
		return vals;
	}

	/**
	 * Returns the row with the lowest _id for this programId, or null when there is no row, the
	 * cursor is null or reading fails.
	 */
	public Download getDownload(long programId)
	{
		// The filter is built by concatenating the long value, so no quoting is needed for it.
		Cursor cursor = this.database.query("downloads", null, "program_id = " + programId, "_id");
		if (cursor == null)
		{
			return null;
		}

		try
		{
			// Only the first row is read; any further rows for the same programId are ignored.
			if (cursor.moveToFirst())
			{
				Download download = new Download();
				readDownload(download, cursor);
				return download;
			}
		}
		catch (Exception e)
		{
			Logger.logException(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Returns every download, newest _id first; if reading fails partway, the list holds the rows
	 * read before the failure.
	 */
	public List<Download> getAllDownloads()
	{
		List<Download> list = new ArrayList<Download>();
		Cursor cursor = this.database.query("downloads", null, null, "_id DESC ");
		if (cursor != null)
		{
			try
			{
				// Moves by absolute position on each pass, so the loop needs no prior moveToFirst.
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToPosition(i);
					Download download = new Download();
					readDownload(download, cursor);
					list.add(download);
				}
			}
			catch (Exception e)
			{
				Logger.logException(e);
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
		return list;
	}

	/**
	 * Updates the row matched by programId (not by _id) and sends one callback per listener only
	 * when a row changed.
	 */
	public void updateDownload(Download download)
	{
		// A programId that matches no row gives 0 updated rows, so no listener is told anything.
		if (this.database.update("downloads", toContentValues(download), "program_id = " + download.programId) > 0 && this.listeners != null)
		{
			// Status 8 sends onDownloadFinished; every other status sends onDownloadUpdated.
			if (download.downloadStatus == 8)
			{
				notifyFinished(download.programId);
			}
			else
			{
				notifyUpdated(download.programId);
			}
		}
	}

	/**
	 * Adding a listener that is already registered has no effect, so each listener receives each
	 * event once.
	 */
	public void addListener(DownloadListener downloadListener)
	{
		if (!this.listeners.contains(downloadListener))
			this.listeners.add(downloadListener);
	}

	/**
	 * Counts rows with status 8; returns 0 when the cursor is null or counting fails.
	 */
	public int countCompleted()
	{
		Cursor cursor = this.database.query("downloads", null, "download_status = 8", "_id DESC ");
		int count = 0;
		if (cursor != null)
		{
			try
			{
				count = cursor.getCount();
			}
			catch (Exception e)
			{
				Logger.logException(e);
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return count;
	}

	/**
	 * Deletes every row with this programId and sends onDownloadRemoved only if at least one row
	 * went away.
	 */
	public void deleteDownload(long programId)
	{
		Logger.error("deleteDownload programId = " + programId);
		if (this.database.delete("downloads", "program_id = " + programId) > 0 && this.listeners != null)
		{
			notifyDeleted(programId);
		}
	}

	public void removeListener(DownloadListener downloadListener)
	{
		this.listeners.remove(downloadListener);
	}

	/**
	 * Maps completed downloads (status 8) to ProgramItem objects, newest first, for code that
	 * works with programs rather than downloads.
	 */
	public List<ProgramItem> getCompletedDownloadItems()
	{
		List<ProgramItem> list = new ArrayList<ProgramItem>();
		Cursor cursor = this.database.query("downloads", null, "download_status = 8", "_id DESC ");
		if (cursor != null)
		{
			try
			{
				for (int i = 0; i < cursor.getCount(); i++)
				{
					cursor.moveToPosition(i);
					ProgramItem item = new ProgramItem();
					item.audio = new ProgramAudio();
					item.id = cursor.getLong(cursor.getColumnIndex("program_id"));
					item.albumId = cursor.getLong(cursor.getColumnIndex("radio_id"));
					item.title = cursor.getString(cursor.getColumnIndex("name"));
					item.ownerId = cursor.getLong(cursor.getColumnIndex("jockey"));
					item.duration = cursor.getInt(cursor.getColumnIndex("duration"));
					item.updateTime = cursor.getInt(cursor.getColumnIndex("create_time"));
					// A download row stores one file, so the high and low bands both receive the
					// same file, format, sample rate and bit rate.
					item.audio.highBand.file = item.audio.lowBand.file = cursor.getString(cursor.getColumnIndex("file"));
					item.audio.highBand.format = item.audio.lowBand.format = cursor.getString(cursor.getColumnIndex("formate"));
					item.audio.highBand.sampleRate = item.audio.lowBand.sampleRate = cursor.getInt(cursor.getColumnIndex("samplerate"));
					item.audio.highBand.bitRate = item.audio.lowBand.bitRate = cursor.getInt(cursor.getColumnIndex("bitrate"));
					AudioInfo info2 = item.audio.highBand;
					AudioInfo info = item.audio.lowBand;
					boolean flag = cursor.getInt(cursor.getColumnIndex("stereo")) == 1;
					info.stereo = flag;
					info2.stereo = flag;
					// Size is the total size column, not current_size; download is the local save
					// path from download_path.
					info2.size = info.size = cursor.getInt(cursor.getColumnIndex("size"));
					info2.download = info.download = cursor.getString(cursor.getColumnIndex("download_path"));
					item.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
					item.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
					
					// Same default share address as readDownload, built here from albumId and id.
					if (item.shareUrl == null)
					{
						item.shareUrl = "http://www.radio.example/" + item.albumId + "/" + item.id;
					}
					
					list.add(item);
				}
			}
			catch (Exception e)
			{
				Logger.logException(e);
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
		return list;
	}

	/**
	 * Public hook that sends onDownloadChanged to each listener without touching the database.
	 */
	public void notifyChanged(Download download)
	{
		if (this.listeners != null && this.listeners.size() > 0)
		{
			for (DownloadListener downloadListener : this.listeners)
			{
				if (downloadListener != null)
				{
					// Posting defers the callback to the handler's thread, so it runs after this
					// method returns.
					LizhiFMApplication.handler.post(new DeletedNotifier(this, downloadListener, download));
				}
			}
		}
	}

	/**
	 * Posts onDownloadRemoved for programId to each non-null listener.
	 */
	private void notifyDeleted(long programId)
	{
		if (this.listeners != null && this.listeners.size() > 0)
		{
			for (DownloadListener downloadListener : this.listeners)
			{
				if (downloadListener != null)
				{
					LizhiFMApplication.handler.post(new RemovedNotifier(this, downloadListener, programId));
				}
			}
		}
	}

	/**
	 * Posts onDownloadUpdated for programId to each non-null listener.
	 */
	private void notifyUpdated(long programId)
	{
		if (this.listeners != null && this.listeners.size() > 0)
		{
			for (DownloadListener downloadListener : this.listeners)
			{
				if (downloadListener != null)
				{
					LizhiFMApplication.handler.post(new UpdatedNotifier(this, downloadListener, programId));
				}
			}
		}
	}

	/**
	 * Moves every row with status 1 or 2 to status 4 in a single update and returns whether any
	 * row changed.
	 */
	public boolean pauseAll()
	{
		ContentValues vals = new ContentValues();
		vals.put("download_status", 4);
		int count = this.database.update("downloads", vals, "download_status = 1 OR download_status = 2");

		if (count > 0)
		{
			// Listeners are notified only when at least one row changed status.
			notifyAllPaused();
		}

		return count > 0;
	}

	/**
	 * Posts a NoOpNotifier for each non-null listener; no listener method is called by it.
	 */
	private void notifyAllPaused()
	{
		if (this.listeners != null && this.listeners.size() > 0)
		{
			for (DownloadListener downloadListener : this.listeners)
			{
				if (downloadListener != null)
				{
					LizhiFMApplication.handler.post(new NoOpNotifier(this, downloadListener));
				}
			}
		}
	}

	/**
	 * Posts onDownloadFinished for programId to each non-null listener.
	 */
	private void notifyFinished(long programId)
	{
		if (this.listeners != null && this.listeners.size() > 0)
		{
			for (DownloadListener downloadListener : this.listeners)
			{
				if (downloadListener != null)
				{
					LizhiFMApplication.handler.post(new FinishedNotifier(this, downloadListener, programId));
				}
			}
		}
	}
}
