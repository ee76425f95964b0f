package com.dorvinia.subfm.net.connection;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * One server address: a host (an IP literal once resolved) and a port.
 */
public final class IpAddress {
	public String host;
	public int port;
	public InetAddress address;

	public IpAddress(InetAddress address, int port) {
		this.address = address;
		this.host = address.getHostAddress();
		this.port = port;
	}

	/**
	 * Resolves the host and pairs every address with every port; an empty array when the host can not be resolved.
	 */
	public static IpAddress[] resolve(String host, int[] ports) {
		if (host == null || ports == null) {
			return new IpAddress[0];
		}
		try {
			InetAddress[] addresses = InetAddress.getAllByName(host);
			List<IpAddress> list = new ArrayList<IpAddress>();
			for (InetAddress address : addresses) {
				// Address-major: two addresses with ports {80, 443} give four entries, both ports
				// of the first address before the second.
				for (int port : ports) {
					list.add(new IpAddress(address, port));
				}
			}
			return list.toArray(new IpAddress[list.size()]);
		} catch (Exception e) {
			// Never null: any lookup failure gives an empty array.
			return new IpAddress[0];
		}
	}

	@Override
	public String toString() {
		return host + ":" + port;
	}
}
