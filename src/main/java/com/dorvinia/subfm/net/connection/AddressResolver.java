/*
 * Supplies extra IP addresses that AddressPool.loadIps appends after the cached ones.
 */
package com.dorvinia.subfm.net.connection;

public interface AddressResolver {
	IpAddress[] provide();
}
