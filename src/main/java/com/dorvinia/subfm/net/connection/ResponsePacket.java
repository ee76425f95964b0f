package com.dorvinia.subfm.net.connection;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An incoming packet, read in the framing of {@link RequestPacket}.
 */
public final class ResponsePacket {
	/** Bodies above this size are refused as corrupt. */
	public static final int MAX_BODY = 8 * 1024 * 1024;

	public PacketHeader header;
	public byte[] body;

	public ResponsePacket() {
	}

	/**
	 * Reads one packet; false when the head is not valid. End of stream and I/O errors are thrown.
	 */
	public final boolean read(DataInputStream in) throws IOException {
		PacketHeader h = new PacketHeader();
		h.length = in.readInt();
		h.cmd = in.readInt();
		h.seq = in.readInt();
		h.flags = in.readInt();
		// The head is kept even when refused, so the caller can put it in the error message.
		header = h;
		// The bounds keep a negative or huge length from being allocated; the body of a refused
		// packet stays unread in the stream.
		if (h.length < 0 || h.length > MAX_BODY) {
			body = null;
			return false;
		}
		body = new byte[h.length];
		// readFully blocks until the whole body has arrived, or throws EOFException when the
		// stream ends first.
		in.readFully(body);
		return true;
	}
}
