/*
 * Fallback resolver for the upload AddressPool: provide always returns a new empty array, so it
 * adds no addresses.
 */
package com.dorvinia.subfm.status;

import com.dorvinia.subfm.net.connection.AddressResolver;
import com.dorvinia.subfm.net.connection.IpAddress;

final class EmptyAddressResolver implements AddressResolver {
	final UploadSocketMgr owner;

	EmptyAddressResolver(UploadSocketMgr owner) {
		this.owner = owner;
	}

	@Override
	public IpAddress[] provide() {
		return new IpAddress[0];
	}
}
