package com.dorvinia.subfm.thirdparty;

import com.b.a.d;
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
			d bytes = (d) obj;
			this.nickname = bytes.d();
			if (bytes.e()) {
				packet.nickname = nickname;
			}
		}
		obj = packet.openId;
		if (obj instanceof String) {
			this.openId = (String) obj;
		} else {
			d bytes = (d) obj;
			this.openId = bytes.d();
			if (bytes.e()) {
				packet.openId = openId;
			}
		}
		obj = packet.accessToken;
		if (obj instanceof String) {
			this.accessToken = (String) obj;
		} else {
			d bytes = (d) obj;
			this.accessToken = bytes.d();
			if (bytes.e()) {
				packet.accessToken = accessToken;
			}
		}
		obj = packet.refreshToken;
		if (obj instanceof String) {
			this.refreshToken = (String) obj;
		} else {
			d bytes = (d) obj;
			this.refreshToken = bytes.d();
			if (bytes.e()) {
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
