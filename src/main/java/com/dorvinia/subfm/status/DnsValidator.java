package com.dorvinia.subfm.status;

import com.dorvinia.subfm.net.connection.IpAddress;
import com.dorvinia.subfm.net.connection.SocketValidator;

import java.net.Socket;

/**
 * Validates a socket to an address found by DNS with the noop round trip, and keeps the address that answered,
 * so that the next connection round uses only that one.
 */
final class DnsValidator implements SocketValidator {
	private final SocketValidator noop = new NoopSocketValidator();
	IpAddress[] resolvedAddresses = new IpAddress[0];

	DnsValidator(UploadSocketMgr owner, byte unused) {
	}

	@Override
	public final boolean validate(Socket socket) {
		// A socket that fails the noop round trip leaves the kept addresses unchanged.
		if (!noop.validate(socket)) {
			return false;
		}
		// Replaces rather than appends: after a successful check, only the address of this socket
		// is kept.
		resolvedAddresses = new IpAddress[] { new IpAddress(socket.getInetAddress(), socket.getPort()) };
		return true;
	}
}
