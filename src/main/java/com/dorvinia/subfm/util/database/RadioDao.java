/*
 * Maps Album objects to rows of the radios table and back, keyed by radio_id. saveRadio merges a
 * RadioProto into any stored album before writing. saveRadios and replaceRadioIds write batches in
 * one transaction. getRadioIds and getFirstRadioId read ids ordered by plat_id.
 */
package com.dorvinia.subfm.util.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.subfm.event.EventCenter;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.model.Album;
import com.dorvinia.subfm.model.Portrait;
import com.dorvinia.subfm.protocol.RadioProto;

import java.util.ArrayList;
import java.util.List;

public final class RadioDao extends EventCenter {
	public SafeDatabase database;

	public RadioDao(SafeDatabase database) {
		this.database = database;
	}

	/**
	 * 保存电台信息，已存在则替换
	 */
	private long insertRadio(Album album) {
		long rid = -1;
		if (album == null) {
			return rid;
		}
		ContentValues contentValues = new ContentValues();
		contentValues.put("radio_id", album.id);
		contentValues.put("name", album.name);
		contentValues.put("intro", album.intro);
		contentValues.put("waveband", album.waveband);
		// Cover columns are written only for the parts that are present. With no cover they are
		// left out of the row.
		if (album.cover != null) {
			if (album.cover.thumb != null) {
				contentValues.put("cover_t_file", album.cover.thumb.file);
				contentValues.put("cover_t_w", album.cover.thumb.width);
				contentValues.put("cover_t_h", album.cover.thumb.height);
			}
			if (album.cover.original != null) {
				contentValues.put("cover_o_file", album.cover.original.file);
				contentValues.put("cover_o_w", album.cover.original.width);
				contentValues.put("cover_o_h", album.cover.original.height);
			}
		}
		// Only the first jockey id is stored. An empty list stores 0, and a null list leaves the
		// column out.
		if (album.jockeys != null) {
			contentValues.put("jockeys",
					album.jockeys.size() > 0 ? album.jockeys.get(0) : 0L);
		}
		contentValues.put("listeners", album.listeners);
		contentValues.put("programs", album.programs);
		contentValues.put("radio_stamp", album.radioStamp);
		contentValues.put("program_stamp", album.programStamp);
		contentValues.put("quality", album.quality);
		contentValues.put("flag", album.flag);
		contentValues.put("plat_id", album.type);
		contentValues.put("nick_name", album.nickName);
		// program_update is not in this row; updateProgramUpdate is the only method here that
		// writes it.
		rid = database.replace("radios", null, contentValues);
		return rid;
	}

	public final long saveRadio(RadioProto radio) {

		// Starting from the stored album lets fields that copyFrom leaves unchanged keep their
		// saved values. A new Album is used when none is stored.
		Album album = getRadio(radio.id);

		if (album == null)
			album = new Album();

		album.copyFrom(radio);

		return insertRadio(album);
	}

	public final Album getRadio(long radioid) {
		// Id 0 is treated as no radio and skips the query.
		if (radioid == 0)
			return null;
		Album album = new Album();
		// The id is concatenated into the selection; for example, radioid 42 gives radio_id=42.
		Cursor c = database.query("radios", null, "radio_id=" + radioid, null);

		try {
			// With no matching row this returns null, and the finally block still closes the
			// cursor.
			if (!c.moveToFirst())
				return null;
			album.id = c.getLong(c.getColumnIndex("radio_id"));
			album.name = c.getString(c.getColumnIndex("name"));
			album.intro = c.getString(c.getColumnIndex("intro"));
			album.waveband = c.getString(c.getColumnIndex("waveband"));
			album.cover = new Portrait();
			album.cover.thumb.file = c.getString(c
					.getColumnIndex("cover_t_file"));
			album.cover.thumb.width = c.getInt(c.getColumnIndex("cover_t_w"));
			album.cover.thumb.height = c.getInt(c.getColumnIndex("cover_t_h"));
			album.cover.original.file = c.getString(c
					.getColumnIndex("cover_o_file"));
			album.cover.original.width = c.getInt(c.getColumnIndex("cover_o_w"));
			album.cover.original.height = c.getInt(c.getColumnIndex("cover_o_h"));
			// The list is rebuilt with the single stored id, matching how insertRadio keeps only
			// the first jockey.
			album.jockeys = new ArrayList();
			album.jockeys.add(Long.valueOf((c.getLong(c
					.getColumnIndex("jockeys")))));
			album.listeners = c.getInt(c.getColumnIndex("listeners"));
			album.programs = c.getInt(c.getColumnIndex("programs"));
			album.radioStamp = c.getInt(c.getColumnIndex("radio_stamp"));
			album.programStamp = c.getInt(c.getColumnIndex("program_stamp"));
			album.quality = c.getString(c.getColumnIndex("quality"));
			album.flag = c.getInt(c.getColumnIndex("flag"));
			album.programUpdate = c.getInt(c.getColumnIndex("program_update"));
			album.type = c.getInt(c.getColumnIndex("plat_id"));
			album.nickName = c.getString(c.getColumnIndex("nick_name"));
		} catch (IllegalStateException e) {
			// A bad column or cursor state is logged and reported as no radio.
			Logger.logException(e);
			return null;
		} finally {
			if (c != null)
				c.close();
		}
		return album;
	}

	/**
	 * 按plat_id顺序分页获取电台id
	 */
	public final List<Long> getRadioIds(int offset, int count) {
		List<Long> radioIds = new ArrayList<Long>();
		// Pages through rows ordered by plat_id. For example, offset 20 with count 10 returns the
		// 21st to 30th radio ids.
		String sql = "SELECT *  FROM radios Order by plat_id ASC LIMIT "
				+ String.valueOf(count) + "  OFFSET " + String.valueOf(offset);
		Cursor c = database.rawQuery(sql);
		// A null cursor gives an empty list, and a read error gives a partial list, rather than an
		// exception.
		if (c == null)
			return radioIds;
		try {
			while (c.moveToNext()) {
				radioIds.add(Long.valueOf(c.getLong(c
						.getColumnIndex("radio_id"))));
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			c.close();
		}
		return radioIds;
	}

	public final void updateProgramUpdate(long rid, int lastUpdate) {
		ContentValues cv = new ContentValues();
		cv.put("program_update", lastUpdate);
		// Only changes an existing row; if rid is not stored, nothing is written.
		database.update("radios", cv, "radio_id=" + rid);
	}

	public final void saveRadios(List<Album> radios) {
		// All replaces share one transaction handle and are committed together.
		int transaction = this.database.beginTransaction();

		for (int i = 0; i < radios.size(); i++) {
			Album radio = radios.get(i);
			insertRadio(radio);
		}
		this.database.setTransactionSuccessful(transaction);
		this.database.endTransaction(transaction);
	}

	public final long getFirstRadioId() {
		// Returns the radio_id of the row with the lowest plat_id, or 0 when the table is empty or
		// the read fails.
		String sql = "SELECT *  FROM radios Order by plat_id ASC LIMIT 1";
		Cursor c = database.rawQuery(sql);
		try {
			if (c == null)
				return 0;
			while (c.moveToNext()) {
				long rid = c.getLong(c.getColumnIndex("radio_id"));
				return rid;
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			if (c != null)
				c.close();
		}
		return 0;
	}

	public final void replaceRadioIds(List<Long> ids) {
		// Rows with plat_id 0 are cleared first. Each id is then saved as a fresh Album with only
		// its id set.
		database.delete("radios", "plat_id = 0");
		List<Album> radios = new ArrayList<Album>();
		for (int i = 0; i < ids.size(); i++) {
			Album r = new Album();
			r.id = ids.get(i).longValue();
			radios.add(r);
		}
		saveRadios(radios);
	}

}
