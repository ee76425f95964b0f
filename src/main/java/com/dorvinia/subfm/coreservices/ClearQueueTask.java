/*
 * Task that drops all connection sessions and then empties every request queue slot, skipping
 * either step whose object is still null. Slots are nulled directly, without the per-slot logging
 * of removeFromQueue.
 */
package com.dorvinia.subfm.coreservices;

import com.dorvinia.subfm.util.common.SyncTask;

final class ClearQueueTask extends SyncTask {
    final AuthManager owner;
    
    ClearQueueTask(AuthManager owner) {
        super(1000L, null);
		this.owner = owner;
    }

    @Override
    protected final Object execute() {
        if (owner.connection != null) {
            owner.connection.clearSessions();
        }
        if (owner.requestQueue != null) {
			RequestQueue queue = owner.requestQueue;
            for (int i = 0; i < queue.slots.length; i++) {
                queue.slots[i] = null;
            }
        }
        return null;
    }
}
