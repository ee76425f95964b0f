/*
 * Binder interface for a request/response object that can be queried across processes.
 * ReqRespProxy and ReqRespStub implement the two sides, mapping each method to a transaction code.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ReqResp extends IInterface
{
	/**
	 * Declared without RemoteException, so the proxy throws remote failures of this method and
	 * getName on without declaring them.
	 */
	public abstract byte[] getPayload();
	public abstract int onResponse(byte[] data) throws RemoteException;
	public abstract void report(int netId, int errType, int errCode, String errMsg, byte[] data) throws RemoteException;
	public abstract String getName();
	public abstract int getOp() throws RemoteException;
	public abstract int getStatus() throws RemoteException;
	public abstract void register(Callback statusCallback, AutoAuthListener autoAuthListener, int notify, int timeout) throws RemoteException;
	public abstract String getMessage() throws RemoteException;
	public abstract long getTimestamp() throws RemoteException;
	public abstract void setSession(String sessionId) throws RemoteException;
}
