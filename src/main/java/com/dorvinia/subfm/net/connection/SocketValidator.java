/*
 * Checks a socket and returns a yes-or-no verdict on it.
 */
package com.dorvinia.subfm.net.connection;

import java.net.Socket;

public interface SocketValidator {
	boolean validate(Socket socket);
}
