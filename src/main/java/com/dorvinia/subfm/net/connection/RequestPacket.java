/*
 * Builds the wire form of a request: four big-endian ints (body length, command, sequence, flags)
 * followed by the body. A null body is sent as empty, giving length 0; needResponse sets flag bit
 * 0.
 */
package com.dorvinia.subfm.net.connection;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An outgoing packet: {@link PacketHeader} followed by the body.
 */
public final class RequestPacket {
	public final PacketHeader header = new PacketHeader();
	public final byte[] body;

	public RequestPacket(int seq, int cmd, byte[] body, boolean needResponse) {
		this.body = body == null ? new byte[0] : body;
		header.length = this.body.length;
		header.cmd = cmd;
		header.seq = seq;
		header.flags = needResponse ? PacketHeader.FLAG_NEED_RESPONSE : 0;
	}

	public final byte[] toBytes() {
		// Sized exactly to the header plus body; a 10-byte body gives 26 bytes.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(PacketHeader.SIZE + body.length);
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(header.length);
			out.writeInt(header.cmd);
			out.writeInt(header.seq);
			out.writeInt(header.flags);
			out.write(body);
			out.flush();
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
			throw new RuntimeException(e);
		}
		// The array is a copy, so later changes to body do not alter it.
		return bytes.toByteArray();
	}
}
