/*
 * Maps each listener to the Looper it should be called on. It also holds the set of pending events
 * and the block counter that EventCenter reads before dispatching.
 */
package com.dorvinia.subfm.event;

import android.os.Looper;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class ListenerRegistry {
    final Hashtable listeners;
    final CopyOnWriteArraySet pendingEvents;
    int blockCount;
    
    public ListenerRegistry() {
        listeners = new Hashtable();
        pendingEvents = new CopyOnWriteArraySet();
        blockCount = 0;
    }

    /**
     * Copies the keys under the lock, so EventCenter can iterate over them while other threads
     * register or unregister.
     */
    final synchronized Vector snapshotListeners() {
    	Vector set = new Vector();
        set.addAll(listeners.keySet());
        return set;
    }

    public final synchronized void unregister(Object listener) {
        listeners.remove(listener);
    }

    public final synchronized void register(Object listener, Looper looper) {
        // A listener that is already present keeps its first Looper, and a second register call is
        // ignored. Hashtable rejects a null listener with a NullPointerException.
        if (!listeners.containsKey(listener)) {
            // listeners without a looper are stored with a placeholder value
            if (looper == null) {
                 listeners.put(listener, new Object());
            } else {
                listeners.put(listener, looper);
            }
        }
    }
}
