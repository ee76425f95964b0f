package com.dorvinia.subfm.util.database;

import com.dorvinia.subfm.event.EventCenter;

import java.util.concurrent.ConcurrentHashMap;

public final class ProgramCache extends EventCenter
{
	private ConcurrentHashMap cache;
	private SafeDatabase database;
	
	public ProgramCache(SafeDatabase database)
	{
		cache = new ConcurrentHashMap();
		this.database = database;
	}
}
