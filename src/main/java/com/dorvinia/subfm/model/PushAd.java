package com.dorvinia.subfm.model;

/** A promoted app (a row of the pushapp table). */
public class PushAd {
	public String packageName;
	public String downloadUrl;
	public String adImageUrl;

	/**
	 * All fields stay null until set.
	 */
	public PushAd() {
	}
}
