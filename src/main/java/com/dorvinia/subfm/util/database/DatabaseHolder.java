/*
 * Holds the SafeDatabase given to its constructor and declares no methods.
 */
package com.dorvinia.subfm.util.database;

public final class DatabaseHolder {
	
	private SafeDatabase database; 
	
	/*ctor of class*/
	public DatabaseHolder(SafeDatabase db) {
		database = db;
	}
}
