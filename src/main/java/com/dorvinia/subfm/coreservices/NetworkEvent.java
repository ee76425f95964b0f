/*
 * Binder interface for network state: the current type as an int, the time of the last change as a
 * long, and a set of OnNetworkChange listeners.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IInterface;
import android.os.RemoteException;

public interface NetworkEvent extends IInterface{
	public int getNetworkType() throws RemoteException;
	public void addListener(OnNetworkChange l) throws RemoteException;
	public void clearListeners() throws RemoteException;
	public void removeListener(OnNetworkChange l) throws RemoteException;
	public long getLastChangeTime() throws RemoteException;
}
