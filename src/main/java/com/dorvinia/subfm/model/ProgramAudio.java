/*
 * Holds a program's audio as two AudioInfo entries; the three-argument constructor gives both the
 * same size and differs only by URL.
 */
package com.dorvinia.subfm.model;

/** A program's audio in two qualities. */
public class ProgramAudio {
	public AudioInfo highBand;
	public AudioInfo lowBand;

	public ProgramAudio() {
		this.highBand = new AudioInfo();
		this.lowBand = new AudioInfo();
	}

	public ProgramAudio(String highUrl, String lowUrl, int size) {
		this.highBand = new AudioInfo(highUrl, size);
		this.lowBand = new AudioInfo(lowUrl, size);
	}
}
