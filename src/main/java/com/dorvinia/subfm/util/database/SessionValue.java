/*
 * Cache entry for a session row; type -1 marks that no row was loaded.
 */
package com.dorvinia.subfm.util.database;

final class SessionValue {
	int type = -1;
	String rawValue;

	private SessionValue() {
	}

	SessionValue(byte byte0) {
		this();
	}
}
