package com.dorvinia.subfm.net.connection;

/**
 * One short-link worker of {@link RequestSession}: the address it talks to and whether it still runs.
 */
public final class RequestSlot {
	public IpAddress ip;
	/**
	 * volatile so a worker sees a stop that is set from another thread.
	 */
	public volatile boolean running = true;
}
