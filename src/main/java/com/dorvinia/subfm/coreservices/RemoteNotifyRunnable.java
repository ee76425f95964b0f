/*
 * Runnable that reports a fixed outcome for one net id to the holder's remote ReqResp: type 3,
 * flags -1, an empty string and an empty payload. A RemoteException is logged and swallowed, so
 * run never throws it.
 */
package com.dorvinia.subfm.coreservices;

import android.os.RemoteException;

import com.dorvinia.subfm.base.log.Logger;

final class RemoteNotifyRunnable implements Runnable {
    final ReqRespHolder request;

    final int netId;
	final AuthManager owner;
    RemoteNotifyRunnable(AuthManager owner, ReqRespHolder reqRespHolder, int netId) {
        this.owner = owner;
		this.request = reqRespHolder;
        this.netId = netId;

    }

    @Override
    public final void run() {
        try {
            this.request.getReqResp().report(netId, 3, -1, "", new byte[0]);
        } catch (RemoteException e) {
            Logger.logException(e);
        }
    }
}
