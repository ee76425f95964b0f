/*
 * Pairs one listener and one event with their registry, so that EventCenter can post the delivery
 * to a Handler or run it inline.
 */
package com.dorvinia.subfm.event;

final class DeliveryTask implements Runnable {
	final ListenerRegistry registry;
	final Object listener;
    final Object event;

    DeliveryTask(ListenerRegistry registry, Object listener, Object event) {
        this.registry = registry;
        this.listener = listener; 
        this.event = event;
    }

    public final void run() {     
    }
}
