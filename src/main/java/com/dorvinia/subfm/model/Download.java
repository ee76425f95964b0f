/*
 * Holds one download's fields and implements Parcelable. writeToParcel writes longs, ints, two
 * booleans as ints and then the strings in one fixed order, which the Parcel constructor reads
 * back. CREATOR is the Parcelable entry point that rebuilds instances and arrays from a parcel.
 */
package com.dorvinia.subfm.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * One program download (a row of the downloads table). Travels DAO -> AIDL parcel ->
 * download service -> broadcast -> DAO, so every field goes through the parcel.
 */
public class Download implements Parcelable {
	public long id;
	public long programId;
	public long radioId;
	public long jockeyId;
	/**
	 * Wall-clock milliseconds. NotifyReceiver sets it on each result it stores.
	 */
	public long lastModifyTime;
	public int duration;
	public int createTime;
	public int sampleRate;
	public int bitRate;
	public int size;
	public int currentSize;
	/** 2 running, 4 paused, 8 done */
	public int downloadStatus;
	public boolean stereo;
	public boolean markedPlayed;
	public String name;
	public String file;
	public String format;
	/** the original download URL */
	public String fakeDownloadUrl;
	/** the CDN URL actually fetched */
	public String url;
	/** local file */
	public String savePath;
	public String shareUrl;
	public String imageUrl;

	public static final Parcelable.Creator<Download> CREATOR = new Parcelable.Creator<Download>() {
		@Override
		public Download createFromParcel(Parcel source) {
			return new Download(source);
		}

		@Override
		public Download[] newArray(int size) {
			return new Download[size];
		}
	};

	public Download() {
	}

	/**
	 * The read order must match writeToParcel field for field. A field added at one end only would
	 * shift every later read.
	 */
	protected Download(Parcel in) {
		this.id = in.readLong();
		this.programId = in.readLong();
		this.radioId = in.readLong();
		this.jockeyId = in.readLong();
		this.lastModifyTime = in.readLong();
		this.duration = in.readInt();
		this.createTime = in.readInt();
		this.sampleRate = in.readInt();
		this.bitRate = in.readInt();
		this.size = in.readInt();
		this.currentSize = in.readInt();
		this.downloadStatus = in.readInt();
		// Booleans travel as 1 or 0. Any value other than 1 reads back as false.
		this.stereo = in.readInt() == 1;
		this.markedPlayed = in.readInt() == 1;
		this.name = in.readString();
		this.file = in.readString();
		this.format = in.readString();
		this.fakeDownloadUrl = in.readString();
		this.url = in.readString();
		this.savePath = in.readString();
		this.shareUrl = in.readString();
		this.imageUrl = in.readString();
	}

	/** Records f as the local file of this download. */
	public void saveTo(File f) {
		// A null file leaves the current savePath as it was.
		if (f != null)
			this.savePath = f.getAbsolutePath();
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the order the Parcel constructor reads back.
		dest.writeLong(this.id);
		dest.writeLong(this.programId);
		dest.writeLong(this.radioId);
		dest.writeLong(this.jockeyId);
		dest.writeLong(this.lastModifyTime);
		dest.writeInt(this.duration);
		dest.writeInt(this.createTime);
		dest.writeInt(this.sampleRate);
		dest.writeInt(this.bitRate);
		dest.writeInt(this.size);
		dest.writeInt(this.currentSize);
		dest.writeInt(this.downloadStatus);
		dest.writeInt(this.stereo ? 1 : 0);
		dest.writeInt(this.markedPlayed ? 1 : 0);
		dest.writeString(this.name);
		dest.writeString(this.file);
		dest.writeString(this.format);
		dest.writeString(this.fakeDownloadUrl);
		dest.writeString(this.url);
		dest.writeString(this.savePath);
		dest.writeString(this.shareUrl);
		dest.writeString(this.imageUrl);
	}

	@Override
	public String toString() {
		// The summary leaves out ids other than program and radio, timing, audio format and the
		// share and image URLs.
		return "Download[programId=" + programId + ", radioId=" + radioId + ", name=" + name
				+ ", size=" + size + ", currentSize=" + currentSize + ", status=" + downloadStatus
				+ ", url=" + url + ", savePath=" + savePath + "]";
	}
}
