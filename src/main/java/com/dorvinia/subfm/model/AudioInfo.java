package com.dorvinia.subfm.model;

/** One quality of a program's audio. */
public class AudioInfo {
	/** audio URL */
	public String file;
	public String format;
	public int sampleRate;
	public int bitRate;
	public boolean stereo;
	public int size;
	/** local path of the downloaded file */
	public String download;

	public AudioInfo() {
	}

	/**
	 * The other fields keep their defaults: 0, false or null.
	 */
	public AudioInfo(String file, int size) {
		this.file = file;
		this.size = size;
	}
}
