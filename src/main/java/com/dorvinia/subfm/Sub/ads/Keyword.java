package com.dorvinia.subfm.Sub.ads;

/** The result of one search/track HTTP request, handed to a KeywordCallback. */
public class Keyword {
	/** HTTP status code; 400 for a local failure */
	public int status;
	/** response body, null on error */
	public String value;
	/** number of items parsed from the body */
	public int count;

	/**
	 * count starts at 0 and is not set by this constructor.
	 */
	public Keyword(int status, String value) {
		this.status = status;
		this.value = value;
	}

	@Override
	public String toString() {
		return "Keyword[status=" + status + ", count=" + count + "]";
	}
}
