/*
 * Client-side proxy that forwards onNetworkChanged to a remote binder as transaction 1, after the
 * interface token.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class OnNetworkChangeProxy implements OnNetworkChange {
	@Override
	public final void onNetworkChanged(int type) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IOnNetworkChange");
			_data.writeInt(type);
			binder.transact(1, _data, _reply, 0);
			_reply.readException();
		} finally {
			// Both pooled parcels are returned even when transact or readException throws.
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}

	OnNetworkChangeProxy(IBinder binder) {
		this.binder = binder;
	}

	private IBinder binder;
}
