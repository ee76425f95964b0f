package com.dorvinia.subfm.model;

import java.util.List;

/** A user (a row of the users table). */
public class User {
	public long id;
	public String name;
	public int gender;
	public Portrait portrait;
	/**
	 * radioIds and radios are separate lists; nothing here keeps them in step.
	 */
	public List<Long> radioIds;
	/** the user's radios as server messages (protocol.RadioProto) */
	public List radios;
	public int userStamp;

	public User() {
	}
}
