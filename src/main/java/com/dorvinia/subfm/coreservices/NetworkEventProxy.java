/*
 * Client-side proxy for NetworkEvent. Each method writes the INetworkEvent token and any listener
 * binder, then runs transact with a code from 1 to 5. readException rethrows a remote failure
 * before any int or long result is read. Both parcels are recycled in finally blocks even when the
 * call fails.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class NetworkEventProxy implements NetworkEvent {
	
	/**
	 * mRemote is fixed here and returned by asBinder, so passing this proxy along hands over the
	 * original remote binder.
	 */
	NetworkEventProxy(IBinder obj) {
		mRemote = obj;
	}

	@Override
	public final int getNetworkType()
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			mRemote.transact(1, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public final void addListener(OnNetworkChange l)
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			
			// The listener crosses as a binder so the remote side can call it back; a null
			// listener is written as a null binder.
			data.writeStrongBinder(l != null ? l.asBinder():null);
			mRemote.transact(2, data, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final IBinder asBinder() {
		return mRemote;
	}

	@Override
	public final void clearListeners()
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			mRemote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final void removeListener(OnNetworkChange l)
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			// Removal writes the listener in the same form as addListener, so both calls carry the
			// same binder for a given listener object.
			data.writeStrongBinder(l != null?l.asBinder():null);
			mRemote.transact(4, data, reply, 0);
			reply.readException();	
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public final long getLastChangeTime()
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		long result;
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			mRemote.transact(5, data, reply, 0);
			reply.readException();
			// readLong must match the stub's writeLong; reading any other type here would misread
			// the reply.
			result = reply.readLong();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
	
	private IBinder mRemote;

}
