package com.dorvinia.subfm.net.connection;

/**
 * The 16-byte head of every packet (big-endian ints): body length, command, sequence, flags (bit 0 = needs a response).
 */
public final class PacketHeader {
	/**
	 * Four ints of 4 bytes each; a packet with a 10-byte body is 26 bytes long.
	 */
	public static final int SIZE = 16;
	public static final int FLAG_NEED_RESPONSE = 1;

	public int length;
	public int cmd;
	public int seq;
	public int flags;

	@Override
	public String toString() {
		return "PacketHeader [length=" + length + ", cmd=" + cmd + ", seq=" + seq + ", flags=" + flags + "]";
	}
}
