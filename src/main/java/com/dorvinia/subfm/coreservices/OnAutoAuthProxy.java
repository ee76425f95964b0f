/*
 * Client-side Binder proxy for the auto-auth callback. onAutoAuth writes the interface token, the
 * request's binder or null, the index and the result code, then sends transaction 1 synchronously.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class OnAutoAuthProxy implements AutoAuthListener {
	@Override
	public final void onAutoAuth(ReqResp reqResp, int index, int resultCode)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IOnAutoAuth");
			_data.writeStrongBinder((reqResp != null ? reqResp.asBinder() : null));
			_data.writeInt(index);
			_data.writeInt(resultCode);
			binder.transact(1, _data, _reply, 0);
			// Rethrows any exception the receiving side wrote into the reply.
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}

	OnAutoAuthProxy(IBinder binder) {
		this.binder = binder;
	}

	private IBinder binder;
}
