package com.dorvinia.subfm.coreservices;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ReqResp extends IInterface
{
	public abstract byte[] getPayload();
	public abstract int send(byte[] buffer) throws RemoteException;
	public abstract void report(int index, int endpoint, int errorCode, String description, byte[] excArray) throws RemoteException;
	public abstract String getName();
	public abstract int getVersion() throws RemoteException;
	public abstract int getStatus() throws RemoteException;
	public abstract void register(Callback statusCallback, AutoAuthListener autoAuthListener, int notify, int timeout) throws RemoteException;
	public abstract String getMessage() throws RemoteException;
	public abstract long getTimestamp() throws RemoteException;
	public abstract void setSession(String sessionId) throws RemoteException;
}
