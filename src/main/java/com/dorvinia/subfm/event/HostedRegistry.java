/*
 * A ListenerRegistry that keeps a reference to the EventCenter that created it.
 */
package com.dorvinia.subfm.event;

final class HostedRegistry extends ListenerRegistry {
	final EventCenter host;
    HostedRegistry(EventCenter host) {
        this.host = host;
    }
}
