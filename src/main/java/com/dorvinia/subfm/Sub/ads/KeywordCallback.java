package com.dorvinia.subfm.Sub.ads;

/** Receives the result of a search/track request. */
public interface KeywordCallback {
	/**
	 * Also called for local failures, where status is 400 and value is null.
	 */
	void onKeyword(Keyword result);
}
