/*
 * Key-value contract shared by the file-backed and table-backed session stores.
 */
package com.dorvinia.subfm.util.database;

public interface SessionStorage {
	public abstract Object get(int key);

	public abstract void put(int key, Object value);
}
