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
		Object obj = packet.nickname;
		if (obj instanceof String) {
			this.nickname = (String) obj;
		} else {
			ByteString bytes = (ByteString) obj;
			this.nickname = bytes.toStringUtf8();
			if (bytes.isValidUtf8()) {
				packet.nickname = nickname;
			}
		}
		obj = packet.openId;
		if (obj instanceof String) {
			this.openId = (String) obj;
		} else {
			ByteString bytes = (ByteString) obj;
			this.openId = bytes.toStringUtf8();
			if (bytes.isValidUtf8()) {
				packet.openId = openId;
			}
		}
		obj = packet.accessToken;
		if (obj instanceof String) {
			this.accessToken = (String) obj;
		} else {
			ByteString bytes = (ByteString) obj;
			this.accessToken = bytes.toStringUtf8();
			if (bytes.isValidUtf8()) {
				packet.accessToken = accessToken;
			}
		}
		obj = packet.refreshToken;
		if (obj instanceof String) {
			this.refreshToken = (String) obj;
		} else {
			ByteString bytes = (ByteString) obj;
			this.refreshToken = bytes.toStringUtf8();
			if (bytes.isValidUtf8()) {
				packet.refreshToken = refreshToken;
			}
		}

		boolean has = (packet.bits & 0x20) == 0x20;
		if (has) {
			this.expiresIn = packet.expiresIn;
		}

		this.flags = packet.flags;
		this.timestamp = packet.timestamp;
	}

}
