/*
 * Builds a plain snapshot of an AccountPacket's account fields. The packet may hold each of the
 * four text fields as either a String or a protobuf ByteString. A ByteString is decoded as UTF-8,
 * and when its bytes are valid UTF-8 the decoded String is written back into the packet, so later
 * reads skip decoding.
 */
package com.dorvinia.subfm.thirdparty;

import com.google.protobuf.ByteString;
import com.dorvinia.subfm.protocol.AccountPacket;

public final class AccountInfo {

	public int type;
	public String nickname;
	public String openId;
	public String accessToken;
	public String refreshToken;
	public Integer expiresIn;
	public int flags;
	public long timestamp;

	public AccountInfo(AccountPacket packet) {
		this.type = packet.type;
		Object value = packet.nickname;
		if (value instanceof String) {
			this.nickname = (String) value;
		} else {
			ByteString bytes = (ByteString) value;
			this.nickname = bytes.toStringUtf8();
			// Invalid UTF-8 still yields a string here, since toStringUtf8 replaces bad sequences,
			// but the packet keeps its raw bytes.
			if (bytes.isValidUtf8()) {
				packet.nickname = nickname;
			}
		}
		value = packet.openId;
		if (value instanceof String) {
			this.openId = (String) value;
		} else {
			ByteString bytes = (ByteString) value;
			this.openId = bytes.toStringUtf8();
			if (bytes.isValidUtf8()) {
				packet.openId = openId;
			}
		}
		value = packet.accessToken;
		if (value instanceof String) {
			this.accessToken = (String) value;
		} else {
			ByteString bytes = (ByteString) value;
			this.accessToken = bytes.toStringUtf8();
			if (bytes.isValidUtf8()) {
				packet.accessToken = accessToken;
			}
		}
		value = packet.refreshToken;
		if (value instanceof String) {
			this.refreshToken = (String) value;
		} else {
			ByteString bytes = (ByteString) value;
			this.refreshToken = bytes.toStringUtf8();
			if (bytes.isValidUtf8()) {
				packet.refreshToken = refreshToken;
			}
		}

		// expiresIn is copied only when bit 0x20 of packet.bits is set; otherwise it stays null,
		// so an absent value is kept apart from zero.
		if ((packet.bits & 0x20) == 0x20) {
			this.expiresIn = packet.expiresIn;
		}

		this.flags = packet.flags;
		this.timestamp = packet.timestamp;
	}

}
