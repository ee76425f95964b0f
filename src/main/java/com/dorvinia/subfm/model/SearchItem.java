package com.dorvinia.subfm.model;

/** One queued keyword search (a row of plat_search). */
public class SearchItem {
	/** 1 = xima, 2 = qingting */
	public int platform;
	public String keyword;
	public int pageSize;

	public SearchItem() {
	}
}
