package com.dorvinia.subfm.status;

import com.dorvinia.subfm.core.net.socket.AddressResolver;
import com.dorvinia.subfm.core.net.socket.IpAddress;

final class EmptyAddressResolver implements AddressResolver {
	final UploadSocketMgr owner;

	EmptyAddressResolver(UploadSocketMgr owner) {
		this.owner = owner;
	}

	@Override
	public IpAddress[] resolve() {
		return new IpAddress[0];
	}
}
