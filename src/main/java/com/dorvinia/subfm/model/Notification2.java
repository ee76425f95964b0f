package com.dorvinia.subfm.model;

/** A notice sent to the signed-in user (a row of notifylist). */
public class Notification2 {
	public User sender;
	public long notifyId;
	public String content;
	public int readState;
	public int time;
	public long programId;

	/**
	 * All fields start at Java defaults: a null sender, zero ids, state and time.
	 */
	public Notification2() {
	}
}
