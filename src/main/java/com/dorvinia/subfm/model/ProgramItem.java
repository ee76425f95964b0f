package com.dorvinia.subfm.model;

/** One program (track) of a radio. */
public class ProgramItem {
	public long id;
	/** = Album.id of the radio it belongs to */
	public long albumId;
	public String title;
	public int duration;
	public int playCount;
	public int shareCount;
	/** unix seconds */
	public int updateTime;
	public long ownerId;
	public String shareUrl;
	public String imageUrl;
	/**
	 * Left null by the no-arg constructor, unlike ProgramAudio's own constructor, which fills both
	 * bands.
	 */
	public ProgramAudio audio;

	public ProgramItem() {
	}

	@Override
	public String toString() {
		return "ProgramItem[id=" + id + ", albumId=" + albumId + ", title=" + title + "]";
	}
}
