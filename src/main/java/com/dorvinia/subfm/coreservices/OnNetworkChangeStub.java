/*
 * Receiving side of the network-change Binder interface. Subclasses implement onNetworkChanged,
 * and onTransact unpacks incoming calls into it. asInterface returns the in-process object when
 * the binder belongs to this process. Otherwise it wraps the binder in OnNetworkChangeProxy, so
 * callers use one interface either way.
 */
package com.dorvinia.subfm.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnNetworkChangeStub extends Binder implements OnNetworkChange {
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.dorvinia.subfm.services.coreservices.IOnNetworkChange");
			return true;
		}

		case TRANSACTION_onNetworkChanged: {
			// Throws SecurityException if the caller's token differs from this descriptor, so the
			// proxy's token string must match exactly.
			data.enforceInterface("com.dorvinia.subfm.services.coreservices.IOnNetworkChange");
			int _arg0 = data.readInt();
			this.onNetworkChanged(_arg0);
			reply.writeNoException();
			return true;
		}
		}

		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	public static OnNetworkChange asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}

		IInterface i = binder.queryLocalInterface("com.dorvinia.subfm.services.coreservices.IOnNetworkChange");
		if ((i != null) && (i instanceof OnNetworkChange)) {
			return (OnNetworkChange)i;
		}

		return new OnNetworkChangeProxy(binder);
	}

	/**
	 * FIRST_CALL_TRANSACTION is 1, the literal code OnNetworkChangeProxy sends; the two must stay
	 * equal.
	 */
	private static final int TRANSACTION_onNetworkChanged = IBinder.FIRST_CALL_TRANSACTION;

	public OnNetworkChangeStub() {
		this.attachInterface(this, "com.dorvinia.subfm.services.coreservices.IOnNetworkChange");
	}
}
