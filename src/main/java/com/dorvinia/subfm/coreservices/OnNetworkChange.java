/*
 * Binder interface for delivering a network type value to a listener.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnNetworkChange extends IInterface {
	public void onNetworkChanged(int type) throws RemoteException;
}
