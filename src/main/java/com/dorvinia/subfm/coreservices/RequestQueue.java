/*
 * Fixed table of 100 request holders in which a request's net id is its slot index. enqueue admits
 * a holder only if it has a thread id or a positive code and passes canAuth, then places it in the
 * lowest free slot. Every rejection calls connect on the holder and returns -1. canAuth refuses a
 * new op-1 request while any op-1 holder is queued.
 */
package com.dorvinia.subfm.coreservices;

import android.os.RemoteException;

import com.dorvinia.subfm.base.log.Logger;

import junit.framework.Assert;

final class RequestQueue {
    ReqRespHolder[] slots;

    private RequestQueue() {
        this.slots = new ReqRespHolder[100];
    }

    /**
     * The byte parameter is ignored; this constructor only chains to the private one.
     */
    RequestQueue(byte marker) {
        this();
    }

    public final int enqueue(ReqRespHolder holder) {
        // A holder needs a non-negative thread id or a positive code, so threadId -1 with code 0
        // is rejected here.
        if (holder.getThreadId() < 0 && holder.getCode() <= 0) {
            holder.connect();
            return -1;
        }
        try {
            if (!canAuth(holder.getReqResp().getOp())) {
                Logger.info("already authing, re-enter failed");
                holder.connect();
                return -1;
            }
        } catch (RemoteException e) {
            Logger.logException(e);
            holder.connect();
            return -1;
        }
        // First fit: if slots 0 and 1 are taken and slot 0 is then freed, the next holder gets net
        // id 0 again.
        for (int i = 0; i < this.slots.length; i++) {
            if (this.slots[i] == null) {
                Logger.debug("inQueue: netid=%d", i);
                this.slots[i] = holder;
                return i;
            }
        }
        if (holder instanceof AutoAuthRequest) {
            try {
                Logger.error("the context queue is full in autoAuth,fail op:%d", ((AutoAuthRequest) holder).request.getOp());
            } catch (RemoteException e) {
                Logger.logException(e);
            }
        }
        holder.connect();
        return -1;
    }

    /**
     * Any version other than 1 passes at once. A holder whose op lookup throws is logged and
     * skipped, so it never blocks an auth.
     */
    public final boolean canAuth(int version) {
        if (version == 1) {
            for (ReqRespHolder holder : this.slots) {
                if (holder != null) {
                    try {
                        if (holder.getReqResp().getOp() == 1) {
                            Logger.error("already authing, re-enter failed");
                            return false;
                        }
                    } catch (RemoteException e) {
                        Logger.logException(e);
                    }
                }
            }
        }
        return true;
    }

    public final void removeFromQueue(int netId) {
        Assert.assertTrue(netId >= 0);
        // Removing an empty slot does nothing, and a failed op lookup for the log still lets the
        // slot be cleared.
        if (this.slots[netId] != null) {
            try {
                Logger.debug("outQueue: netId=%d, op=%d", netId, this.slots[netId].getReqResp().getOp());
            } catch (RemoteException e) {
                Logger.logException(e, "cancel context error", new Object[0]);
            }
            this.slots[netId] = null;
        }
    }

    public final void cancel(int netId) {
        ReqRespHolder holder = get(netId);
        if (holder != null) {
            holder.disconnect();
        }
    }

    public final ReqRespHolder get(int netId) {
        // Ids above 99 throw ArrayIndexOutOfBoundsException.
        Assert.assertTrue(netId >= 0);
        return this.slots[netId];
    }
}
