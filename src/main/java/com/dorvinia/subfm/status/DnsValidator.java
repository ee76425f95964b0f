package com.dorvinia.subfm.status;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.net.connection.IpAddress;
import com.dorvinia.subfm.net.connection.RequestPacket;
import com.dorvinia.subfm.net.connection.ResponsePacket;
import com.dorvinia.subfm.net.connection.SocketValidator;

import java.io.DataInputStream;
import java.net.Socket;

/**
 * Validates a socket to an address found by DNS with the noop round trip, and keeps the address that answered,
 * so that the next connection round uses only that one.
 */
final class DnsValidator implements SocketValidator {
	final UploadSocketMgr owner;
	IpAddress[] resolvedAddresses = new IpAddress[0];

	DnsValidator(UploadSocketMgr owner, byte unused) {
		this.owner = owner;
	}

	@Override
	public final boolean validate(Socket socket) {
		if (socket == null) {
			return false;
		}
		try {
			socket.getOutputStream().write(new RequestPacket(32767, 32512, new byte[0], true).toBytes());
			socket.getOutputStream().flush();
			ResponsePacket response = new ResponsePacket();
			boolean success = response.read(new DataInputStream(socket.getInputStream()));
			if (!success || response.header.seq != 32767 || response.header.cmd != 32512) {
				Logger.error("dns address validation failed");
				return false;
			}
			resolvedAddresses = new IpAddress[] { new IpAddress(socket.getInetAddress(), socket.getPort()) };
			return true;
		} catch (Exception e) {
			Logger.error(e);
			return false;
		}
	}
}
