/*
 * Task that admits one remote request into the request queue and returns its net id, or -1. For op
 * 1, the request is wrapped by the connection and queued only if no op-1 request is already
 * queued. Other ops are wrapped and queued when the manager has a non-empty session or status bit
 * 1 is set. Otherwise the bare auth request is queued, and if no op-1 request is queued, the
 * request is asked to register with the session, the listener and 3, 3.
 */
package com.dorvinia.subfm.coreservices;

import android.os.RemoteException;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.common.SyncTask;

final class RequestSendTask extends SyncTask {
    final ReqResp request;
	final AuthManager owner;
	
	RequestSendTask(AuthManager owner, Integer tag, ReqResp reqResp) {
        super(1000L, tag);
		this.owner = owner;
        this.request = reqResp;
    }

    private Integer sendRequest() {
		// netId changes only through enqueue, so -1 is also returned when canAuth(1) refuses op 1
		// or a RemoteException interrupts the switch.
		int netId = -1;
        try {
            Logger.debug("sending remote request, op=%d", request.getOp());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
     
        try {
            switch (request.getOp()) {
                case 1:
                    if (owner.requestQueue.canAuth(1)) {
                        netId = owner.requestQueue.enqueue(owner.connection.wrap(owner.connection.newAuthRequest(request, owner, owner.session)));
                        if (netId < 0) {
                            Logger.debug("nonauth: net.send err,op=%d", request.getOp());
                            break;
                        }
                        Logger.debug("nonauth: netid=%d,op=%d", netId, request.getOp());
                    }
                    break;

                default:
                    SessionInfo sessionInfo = owner.session;
                    boolean hasSession = sessionInfo.session != null && sessionInfo.session.length() > 0;
                    // Example: status 5 has bit 1 set, so the request is wrapped even without a
                    // session, while status 4 falls through to the unwrapped path.
                    if (hasSession || (request.getStatus() & 1) != 0) {
                        netId = owner.requestQueue.enqueue(owner.connection.wrap(owner.connection.newAuthRequest(request, owner, owner.session)));
                        if (netId < 0) {
                            Logger.debug("nonauth: net.send err,op=%d", request.getOp());
                            break;
                        }
                        Logger.debug("nonauth: netid=%d,op=%d", netId, request.getOp());
                        break;
                    }
                    // without a session the request is queued unwrapped and the UI is asked to create one
                    netId = owner.requestQueue.enqueue(owner.connection.newAuthRequest(request, owner, owner.session));
                    if (netId < 0) {
                        Logger.debug("nonauth: in queue err,op=%d", request.getOp());
                        break;
                    }
                    if (owner.requestQueue.canAuth(1)) {
                        Logger.debug("nonauth: notify ui to do session,op=%d", request.getOp());
                        request.register(owner.session, owner.listener, 3, 3);
                    }
                    break;
            }
        } catch (RemoteException e2) {
            Logger.logException(e2);
        }
        return Integer.valueOf(netId);
    }

    @Override
    protected final Object execute() {
        return sendRequest();
    }
}
