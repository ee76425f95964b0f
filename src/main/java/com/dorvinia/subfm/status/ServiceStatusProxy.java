/*
 * Client side of the upload service's binder interface: alertUpload packs a start time and a
 * session key into a parcel and sends them to the remote binder as one transaction.
 */
package com.dorvinia.subfm.status;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceStatusProxy implements ServiceStatus {
	static final String DESCRIPTOR = "com.dorvinia.subfm.services.status.IServiceStatus";
	static final int TRANSACTION_alertUpload = IBinder.FIRST_CALL_TRANSACTION;

	private final IBinder remote;

	ServiceStatusProxy(IBinder remote) {
		this.remote = remote;
	}

	public static ServiceStatus asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		// Inside the same process the binder returns the local object, so calls skip parceling;
		// otherwise a proxy wraps the binder.
		IInterface i = binder.queryLocalInterface(DESCRIPTOR);
		if (i != null && i instanceof ServiceStatus) {
			return (ServiceStatus) i;
		}
		return new ServiceStatusProxy(binder);
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@Override
	public final void alertUpload(long startTime, String sessionKey) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// Values go in the order the receiving side reads them: the interface token, then the
			// long, then the string.
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeLong(startTime);
			data.writeString(sessionKey);
			remote.transact(TRANSACTION_alertUpload, data, reply, 0);
			// Rethrows an exception that the remote side wrote into the reply.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
