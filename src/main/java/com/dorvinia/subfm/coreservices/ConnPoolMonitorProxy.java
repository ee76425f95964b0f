/*
 * Client-side proxy that turns a reportConnPool call into binder transaction 1 on the remote
 * object, writing the fields in the order the stub reads them.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ConnPoolMonitorProxy implements ConnPoolMonitor {
    ConnPoolMonitorProxy(IBinder obj) {
        mRemote = obj;
    }

    public final IBinder asBinder() {
        return mRemote;
    }

    public final void reportConnPool(int type, int state, String ip, int port, String message, boolean proactive)
    throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
        	data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IConnPoolMoniter");
        	data.writeInt(type);
        	data.writeInt(state);
        	data.writeString(ip);
        	data.writeInt(port);
        	data.writeString(message);
        	// The boolean travels as an int: true becomes 1, and the receiving stub maps any
        	// nonzero value back to true.
        	data.writeInt(proactive ? 1 : 0);
        	mRemote.transact(1, data, reply, 0);
        	// Rethrows any exception the remote side recorded in the reply; the finally block
        	// still recycles both parcels.
        	reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
    
    private IBinder mRemote;
}
