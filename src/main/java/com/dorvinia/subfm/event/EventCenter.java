/*
 * Delivers pending events to registered listeners. dispatchPending queues a "*" marker and, unless
 * the registry is blocked, walks a snapshot of the listeners. Each pending event is wrapped in a
 * DeliveryTask, which is either posted to the listener's Looper or run on the calling thread.
 */
package com.dorvinia.subfm.event;

import android.os.Handler;
import android.os.Looper;

import com.dorvinia.subfm.base.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public abstract class EventCenter {
	public ListenerRegistry dispatcher;

    public EventCenter() {
        // Each EventCenter owns its own registry, created with a back-reference to this instance.
        dispatcher = new HostedRegistry(EventCenter.this);
    }

    public final void dispatchPending() {
        // pendingEvents is a set, so repeated calls hold the "*" marker only once.
        dispatcher.pendingEvents.add("*");
        ListenerRegistry r = dispatcher;
		// When blockCount is above zero nothing is delivered, and queued events stay pending for a
		// later call.
		if (r.blockCount <= 0) {
			Vector set = r.snapshotListeners();
			if (set.size() > 0) {
				Object listener;
				Object object;
				// one Handler per Looper, shared by all listeners on that Looper
				HashMap handler = new HashMap();
				for (Iterator iterator = set.iterator(); iterator.hasNext();) {
					listener = iterator.next(); 
					object = r.listeners.get(listener);			
					for (Iterator iterator2 = r.pendingEvents.iterator(); iterator2.hasNext();) {
						Object event = iterator2.next();
						if (event != null) {
							if(object == null){
								Logger.log("handle listener fatal unknown bug");
							}else if (object instanceof Looper) {
						        Looper l = (Looper) object;
						        Handler h = (Handler) handler.get(l);
						        if (h == null) {
						        	h = new Handler(l);
						        	handler.put(l, h);
						        }
						        h.post(new DeliveryTask(r, listener, event));
						    } else { // registered without a looper: delivered on this thread
						        new DeliveryTask(r, listener, event).run();
						    }
						}
					}
				}
				// Events are cleared only when at least one listener was present; with no
				// listeners they remain queued.
				r.pendingEvents.clear();
			}
	    }
    }
}
