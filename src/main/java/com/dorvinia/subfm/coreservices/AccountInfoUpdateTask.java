/*
 * Queued task that re-sends an auto-auth request, but only while no op-1 request sits in the
 * request queue. It builds the request from the manager's connection and session, copies index and
 * count onto it, then wraps and enqueues it. A negative net id from enqueue is reported through
 * AuthManager.notifyFailure.
 */
package com.dorvinia.subfm.coreservices;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.common.SyncTask;

final class AccountInfoUpdateTask extends SyncTask {
    final int count;
	final int index;
	final ReqResp request;
	final AuthDispatcher owner;

    AccountInfoUpdateTask(AuthDispatcher owner, ReqResp reqResp, int index, int count) {
        super(1000L, null);
		
		this.owner = owner;
		request = reqResp;
		this.index = index;
		this.count = count;
    }

    @Override
    protected final Object execute() {
        if (this.owner.owner.requestQueue.canAuth(1)) {
            Logger.info("account info updated:%s", owner.owner.session);
            AutoAuthRequest reqResp = this.owner.owner.connection.newAuthRequest(request, owner.owner, owner.owner.session);
            int index = this.index;
            int count = this.count;
            reqResp.index = index;
            reqResp.count = count;
            // enqueue returns -1 whenever it rejects the holder, including when all 100 slots are
            // taken.
            if (this.owner.owner.requestQueue.enqueue(this.owner.owner.connection.wrap(reqResp)) < 0) {
                Logger.info("autoauth: net.send err");
                AuthManager.notifyFailure(this.owner.owner, "");
            }
        }
        return null;
    }
}
