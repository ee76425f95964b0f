/*
 * Receiving side of the auto-auth callback. The constructor binds the descriptor to this object.
 * Transaction 1 is unpacked into a call to onAutoAuth, and success is then reported back to the
 * caller.
 */
package com.dorvinia.subfm.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AutoAuthListenerStub extends Binder implements AutoAuthListener {
	public AutoAuthListenerStub() {
		this.attachInterface(this, "com.dorvinia.subfm.services.coreservices.IOnAutoAuth");
	}
	@Override
	public IBinder asBinder() {
		return this;
	}
	
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString("com.dorvinia.subfm.services.coreservices.IOnAutoAuth");
			return true;
		case 1:
			data.enforceInterface("com.dorvinia.subfm.services.coreservices.IOnAutoAuth");
			// Java evaluates arguments left to right, so the sender must write the binder first,
			// then cmdid, then errCount; swapping the two ints would silently mix them up.
			this.onAutoAuth(ReqRespStub.asInterface(data.readStrongBinder()), data.readInt(), data.readInt());
			reply.writeNoException();
			return true;
		
		}
		return super.onTransact(code, data, reply, flags);
	}

}
