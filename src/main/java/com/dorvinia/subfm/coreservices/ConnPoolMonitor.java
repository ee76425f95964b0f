/*
 * A binder listener told the long link's type, state, address and port on each connect or
 * disconnect.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IInterface;
import android.os.RemoteException;

public interface ConnPoolMonitor extends IInterface {
	void reportConnPool(int type, int state, String ip, int port, String message, boolean proactive) throws RemoteException;
}
