/*
 * Checks a newly connected socket by writing one prebuilt no-op request and reading one response.
 * The socket counts as valid only if the response parses and carries the same seq and cmd values
 * that were sent.
 */
package com.dorvinia.subfm.status;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.net.connection.RequestPacket;
import com.dorvinia.subfm.net.connection.ResponsePacket;
import com.dorvinia.subfm.net.connection.SocketValidator;

import java.io.DataInputStream;
import java.net.Socket;

import junit.framework.Assert;

final class NoopSocketValidator implements SocketValidator {

	/**
	 * The request bytes are built once per validator and reused for every check.
	 */
	private final byte[] noopRequest = new RequestPacket(32767, 32512, new byte[0], false).toBytes();

	NoopSocketValidator() {
	}

	@Override
	public final boolean validate(Socket socket) {
		boolean valid = false;
		Assert.assertTrue("socket invalid while validating via noop",
				socket != null);

		// Any exception, including a read timeout set by the caller on the socket, is logged and
		// yields false.
		try {
			socket.getOutputStream().write(noopRequest);
			socket.getOutputStream().flush();
			
			ResponsePacket response = new ResponsePacket();
			boolean success = response.read(new DataInputStream(socket
					.getInputStream()));
			if (!success || response.header.seq != 32767
					|| response.header.cmd != 32512) {
				Logger.error("connection validation failed, maybe hc corruption");
			} else {
				valid = true;
			}
		} catch (Exception e) {
			Logger.exception(e);
		}

		return valid;
	}
}
