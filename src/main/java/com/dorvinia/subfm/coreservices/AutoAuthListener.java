/*
 * Binder callback interface that receives a ReqResp object plus two integer arguments across
 * processes.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IInterface;
import android.os.RemoteException;

public interface AutoAuthListener extends IInterface {
	public void onAutoAuth(ReqResp resp, int cmdid, int errCount) throws RemoteException;
}
