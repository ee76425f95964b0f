/*
 * Task that cancels one queued request by its net id, which is its slot index in the request
 * queue. If the request has a non-negative thread id, it stops the matching slot in the
 * connection's request session. When no such slot exists, it puts an EmptyResultCallback under
 * that id in the pending requests instead. The queue slot is then freed.
 */
package com.dorvinia.subfm.coreservices;

import com.dorvinia.subfm.net.connection.EmptyResultCallback;
import com.dorvinia.subfm.net.connection.RequestStoreImpl;
import com.dorvinia.subfm.net.connection.RequestSession;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.common.SyncTask;

import junit.framework.Assert;

final class CancelRequestTask extends SyncTask {

    final int netId;

	final AuthManager owner;
	
    CancelRequestTask(AuthManager owner, int netId) {
        super(1000L, null);
        this.owner = owner;
		this.netId = netId;
    }

    private Void cancelRequest() {
        // netId must be non-negative, and RequestQueue.get fails for ids of 100 or more because
        // the slot array has 100 entries.
        Assert.assertTrue(netId >= 0);
        Logger.debug("cancel: netid=%d", netId);
        if (owner.requestQueue.get(netId) != null) {
            ConnectionManager connectionManager = owner.connection;
            int threadId = owner.requestQueue.get(netId).getThreadId();
            Logger.debug("cancel id(threadId)=%d", threadId);
            if (threadId >= 0) {
                RequestSession requestSession = connectionManager.requestSession;
                boolean cancelled;
                // The bounds check keeps ids past the session's slot array out, e.g. threadId 5
                // with 3 slots takes the message-sequence branch below.
                if (threadId >= 0 && threadId < requestSession.slots.length && requestSession.slots[threadId] != null) {
                    Logger.info("cancel thread id= %d", Integer.valueOf(threadId));
                    // running is cleared on the slot object itself before the array entry is
                    // nulled, so code still holding that object can see the stop flag.
                    requestSession.slots[threadId].running = false;
                    requestSession.manager.lookup(threadId);
                    requestSession.slots[threadId] = null;
                    cancelled = true;
                } else {
                    cancelled = false;
                }
                // no running thread: mark the message sequence as cancelled instead
                if (!cancelled) {
                    RequestStoreImpl pendingRequests = connectionManager.pendingRequests;
                    Logger.info("cancel message seq= %d", Integer.valueOf(threadId));
                    pendingRequests.callbacks.put(threadId, new EmptyResultCallback());
                }
            }
            // The slot is freed even when threadId is negative and nothing on the connection was
            // touched.
            owner.requestQueue.removeFromQueue(netId);
        }
        return null;
    }

    @Override
    protected final Object execute() {
        return cancelRequest();
    }
}
