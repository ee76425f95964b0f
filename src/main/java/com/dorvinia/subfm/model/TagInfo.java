package com.dorvinia.subfm.model;

/** A radio tag (a row of taginfo). */
public class TagInfo {
	public int id;
	public String name;
	public int rank;
	public String icon;
	public int classId;

	public TagInfo() {
	}
}
