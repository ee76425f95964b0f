/*
 * Server side of the connection-pool monitor: transaction 1 is decoded into reportConnPool, and
 * any other code falls through to Binder's default handling.
 */
package com.dorvinia.subfm.coreservices;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnPoolMonitorStub extends Binder implements ConnPoolMonitor {

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString("com.dorvinia.subfm.services.coreservices.IConnPoolMoniter");
					return true;
				}
				case 1: {
					data.enforceInterface("com.dorvinia.subfm.services.coreservices.IConnPoolMoniter");
					// These reads must mirror ConnPoolMonitorProxy's write order: int, int,
					// string, int, string, then the flag int.
					reportConnPool(data.readInt(), data.readInt(), data.readString(), data.readInt(), data.readString(), data.readInt() != 0);
					reply.writeNoException();
					return true;
				}
			}
				
			return super.onTransact(code, data, reply, flags);
		}
 
 }
