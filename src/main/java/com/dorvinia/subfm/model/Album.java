package com.dorvinia.subfm.model;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.protocol.RadioProto;

import java.util.ArrayList;
import java.util.List;

/**
 * One radio: an own-server radio (type 0), a Ximalaya album (type 1) or a
 * Qingting on-demand channel (type 2). Stored in the "radios" table by RadioDao.
 */
public class Album {
	public long id;
	public String name;
	public String intro;
	public String waveband;
	public Portrait cover;
	public List<Long> jockeys;
	public int listeners;
	public int programs;
	public int radioStamp;
	public int programStamp;
	public String quality;
	public int flag;
	/** platform: 0 own server, 1 xima, 2 qingting (column plat_id) */
	public int type;
	public String nickName;
	public int programUpdate;
	public String categoryName;

	public Album() {
	}

	/** The stored radio with this id, or null. */
	public static Album load(long id) {
		// Read through the album cache rather than the table.
		return App.getDataCenter().albumCache.getRadio(id);
	}

	/** Copies the radio fields of a server radio message into this album. */
	public void copyFrom(RadioProto radio) {
		// A null message leaves the album unchanged.
		if (radio == null)
			return;
		this.id = radio.id;
		this.name = radio.name;
		this.intro = radio.intro;
		this.waveband = radio.waveband;
		// A missing cover or jockey list keeps the current value. The other fields are always
		// overwritten, nulls included.
		if (radio.cover != null)
			this.cover = new Portrait(radio.cover);
		if (radio.jockeys != null)
			this.jockeys = new ArrayList<Long>(radio.jockeys);
		this.listeners = radio.listeners;
		this.programs = radio.programs;
		this.radioStamp = radio.radioStamp;
		this.programStamp = radio.programStamp;
		this.quality = radio.quality;
		this.flag = radio.flag;
		// programUpdate and categoryName are not in the message and keep their values.
		this.type = radio.type;
		this.nickName = radio.nickName;
	}

	@Override
	public String toString() {
		return "Album[id=" + id + ", name=" + name + ", type=" + type + ", programs=" + programs + "]";
	}
}
