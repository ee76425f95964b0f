package com.dorvinia.subfm.util.database;

public interface SessionStorage {
	public abstract Object get(int i);

	public abstract void put(int i, Object obj);
}
