package com.dorvinia.subfm.net.connection;

import com.dorvinia.subfm.coreservices.RequestStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sequence number to {@link ResultCallback} of every request in flight.
 */
public final class RequestStoreImpl implements RequestStore {
	/**
	 * A ConcurrentHashMap, because lookup runs without the store lock while register holds it.
	 */
	public final Map callbacks = new ConcurrentHashMap();
	private int nextSeq = 1;

	/**
	 * Stores the callback under id, or under a fresh sequence (never 0, which marks a push) when id &lt; 0.
	 */
	@Override
	public final synchronized int register(ResultCallback resultCallback, int id) {
		if (id < 0) {
			id = nextSeq++;
			// Sequences run from 1 to MAX_VALUE - 1 and then start again at 1, so they stay
			// positive and are never 0.
			if (nextSeq == Integer.MAX_VALUE) {
				nextSeq = 1;
			}
		}
		// Without a callback nothing is stored, but the sequence is still used up.
		if (resultCallback != null) {
			callbacks.put(Integer.valueOf(id), resultCallback);
		}
		return id;
	}

	/**
	 * Takes the callback of a sequence out of the store.
	 */
	@Override
	public final ResultCallback lookup(int id) {
		return (ResultCallback) callbacks.remove(Integer.valueOf(id));
	}

	public final void clear() {
		callbacks.clear();
	}
}
