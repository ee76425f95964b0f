/*
 * Carries up to three untyped values in one Message; each post method fixes which slot holds what.
 */
package com.dorvinia.subfm.net.connection;

final class MessageHolder {
	Object first;
	Object second;
	Object third;

	MessageHolder() {
	}
}
