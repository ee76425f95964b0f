/*
 * Holds a host, its ports and a queue of candidate IP addresses, refilled from a caller-given
 * cache followed by an optional resolver. expire empties the queue once a day or on demand, and
 * advance pops the next address into currentIp for the caller to try.
 */
package com.dorvinia.subfm.net.connection;

import android.os.SystemClock;

import com.dorvinia.subfm.base.log.Logger;

import java.util.LinkedList;

public final class AddressPool {
	IpAddress currentIp;
	public String host;
	public LinkedList ips;
	public int[] ports;
	private AddressResolver provider;
	private long resolvedAt = SystemClock.elapsedRealtime();
	public int timeoutMs = 5000;

	public AddressPool(String host, int[] ports, AddressResolver provider) {
		this.host = host;
		this.ports = ports;
		this.provider = provider;
		this.ips = new LinkedList();
	}

	public final void expire(boolean force) {
		// 86400000 ms is 24 hours; resolvedAt starts at construction, so without force the first
		// expiry comes a day after the pool is made.
		if (SystemClock.elapsedRealtime() - resolvedAt > 86400000 || force) {
			resolvedAt = SystemClock.elapsedRealtime();
			ips.clear();
			Logger.info("dns expired, force resolving");
		}
	}

	public final void loadIps(IpAddress[] cachedIps) {
		// Replaces the whole queue, with cached addresses first and resolver addresses after them.
		ips.clear();
		if (cachedIps != null) {
			for (IpAddress ip : cachedIps) {
				Logger.info("add cached ip:%s", ip);
				ips.add(ip);
			}
		}
		if (provider != null) {
			for (IpAddress ip : provider.provide()) {
				Logger.info("add cached ip:%s", ip);
				ips.add(ip);
			}
		}
	}

	public final boolean hasIps() {
		return ips.size() > 0;
	}

	public final IpAddress[] getIps() {
		return (IpAddress[]) ips.toArray(new IpAddress[ips.size()]);
	}

	/**
	 * Returns whether addresses remain after the pop, so taking the last one reports false; on an
	 * empty queue currentIp keeps its old value.
	 */
	public final boolean advance() {
		if (ips.size() > 0) {
			currentIp = (IpAddress) ips.remove(0);
		}
		return ips.size() > 0;
	}
}
