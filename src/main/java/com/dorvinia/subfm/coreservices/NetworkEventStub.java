/*
 * Receiving side of NetworkEvent. It unpacks transactions 1 to 5 into calls on the subclass and
 * writes any result after the no-exception marker. asInterface hands out the local object
 * in-process, or a NetworkEventProxy otherwise.
 */
package com.dorvinia.subfm.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NetworkEventStub extends Binder implements NetworkEvent {
	
	public NetworkEventStub() {
		// attachInterface makes queryLocalInterface return this object, which is the check
		// asInterface uses to avoid creating a proxy.
		this.attachInterface(this, "com.dorvinia.subfm.services.coreservices.INetworkEvent");
	}
	
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	/**
	 * Returns null for a null binder; for a remote binder a new NetworkEventProxy is built on each
	 * call.
	 */
	public static NetworkEvent asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface iin = binder.queryLocalInterface("com.dorvinia.subfm.services.coreservices.INetworkEvent");
		if (iin != null && iin instanceof NetworkEvent) {
			return (NetworkEvent) iin;
		}
		return new NetworkEventProxy(binder);
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 1: {
			data.enforceInterface("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			int _result = this.getNetworkType();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 2: {
			data.enforceInterface("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			// The incoming listener binder is converted by OnNetworkChangeStub.asInterface before
			// it reaches addListener.
			this.addListener(OnNetworkChangeStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			this.clearListeners();
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			this.removeListener(OnNetworkChangeStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			long _result = this.getLastChangeTime();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		// Case order in the switch does not matter; descriptor queries are answered here without a
		// token check.
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.dorvinia.subfm.services.coreservices.INetworkEvent");
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

}
