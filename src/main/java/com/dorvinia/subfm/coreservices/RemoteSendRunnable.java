/*
 * Runnable that forwards a stored session id, type, flags and extra string to the holder's remote
 * ReqResp report call, always with an empty byte payload. The values are fixed at construction, so
 * a later run reports them as they were then. A RemoteException is only logged.
 */
package com.dorvinia.subfm.coreservices;

import android.os.RemoteException;

import com.dorvinia.subfm.base.log.Logger;

final class RemoteSendRunnable implements Runnable {
    final String extra;
	final int flags;
	final ReqRespHolder request;
	final int sessionId;
	final int type;
	final AuthManager owner;
    RemoteSendRunnable(AuthManager owner, ReqRespHolder reqRespHolder, int sessionId, int type, int flags, String extra) {
        this.owner = owner;
		this.request = reqRespHolder;
		this.sessionId = sessionId;
		this.type = type;
		this.flags = flags;
		this.extra = extra;

    }

    @Override
    public final void run() {
        try {
            this.request.getReqResp().report(this.sessionId, this.type, this.flags, this.extra, new byte[0]);
        } catch (RemoteException e) {
            Logger.logException(e);
        }
    }
}
