/*
 * Receiving side of ReqResp. Subclasses implement the interface methods, and onTransact maps each
 * transaction code to one of them. It reads the arguments from data and writes a no-exception
 * marker followed by any result into reply. asInterface returns the local object when the binder
 * lives in this process, otherwise a ReqRespProxy. The constructor registers this object under
 * DESCRIPTOR, so queryLocalInterface can find it.
 */
package com.dorvinia.subfm.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ReqRespStub extends Binder implements ReqResp {
	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers descriptor queries with DESCRIPTOR; no token is checked for this code.
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}

		case TRANSACTION_getPayload: {
			// Every other case checks the caller's token first and throws SecurityException on a
			// mismatch before reading arguments.
			data.enforceInterface(DESCRIPTOR);
			byte[] _result = this.getPayload();
			// The marker must come before the result, because the proxy calls readException before
			// reading the value.
			reply.writeNoException();
			reply.writeByteArray(_result);
			return true;
		}

		case TRANSACTION_onResponse: {
			data.enforceInterface(DESCRIPTOR);

			// Yields null when the proxy wrote a null array.
			byte[] _arg0 = data.createByteArray();

			int _result = onResponse(_arg0);

			reply.writeNoException();
			reply.writeInt(_result);

			return true;
		}

		case TRANSACTION_report: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0 = data.readInt();
			int _arg1 = data.readInt();
			int _arg2 = data.readInt();
			String _arg3 = data.readString();
			byte[] _arg4 = data.createByteArray();
			this.report(_arg0, _arg1, _arg2, _arg3, _arg4);
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_getName: {
			data.enforceInterface(DESCRIPTOR);
			String _result = this.getName();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}

		case TRANSACTION_getOp: {
			data.enforceInterface(DESCRIPTOR);
			int _result = this.getOp();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}

		case TRANSACTION_getStatus: {
			data.enforceInterface(DESCRIPTOR);
			int _result = this.getStatus();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}

		case TRANSACTION_register: {
			data.enforceInterface(DESCRIPTOR);
			// The status callback is resolved through CallbackStub.asInterface. The auto-auth
			// binder is resolved inline the same way: the local object when it is in-process,
			// otherwise an OnAutoAuthProxy.
			Callback _arg0 = CallbackStub.asInterface(data.readStrongBinder());
			IBinder authBinder = data.readStrongBinder();
			AutoAuthListener _arg1;
			if (authBinder == null) {
				_arg1 = null;
			} else {
				IInterface i = authBinder.queryLocalInterface("com.dorvinia.subfm.services.coreservices.IOnAutoAuth");
				_arg1 = (i != null && i instanceof AutoAuthListener) ? (AutoAuthListener) i : new OnAutoAuthProxy(authBinder);
			}
			// notify and timeout follow the two binders, the order ReqRespProxy.register writes
			// them.
			int _arg2 = data.readInt();
			int _arg3 = data.readInt();
			this.register(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_getMessage: {
			data.enforceInterface(DESCRIPTOR);
			String _result = this.getMessage();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}

		case TRANSACTION_getTimestamp: {
			data.enforceInterface(DESCRIPTOR);
			long _result = this.getTimestamp();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}

		case TRANSACTION_setSession: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0 = data.readString();
			this.setSession(_arg0);
			reply.writeNoException();
			return true;
		}
		}

		// Unrecognised codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	public static ReqResp asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}

		IInterface i = binder.queryLocalInterface(DESCRIPTOR);
		if ((i != null) && (i instanceof ReqResp)) {
			return (ReqResp) i;
		}

		return new ReqRespProxy(binder);
	}

	/**
	 * These run from 1 to 10 and must equal the literal codes ReqRespProxy passes to transact.
	 */
	private static final int TRANSACTION_getPayload = IBinder.FIRST_CALL_TRANSACTION;
	private static final int TRANSACTION_onResponse = (IBinder.FIRST_CALL_TRANSACTION + 1);
	private static final int TRANSACTION_report = (IBinder.FIRST_CALL_TRANSACTION + 2);
	private static final int TRANSACTION_getName = (IBinder.FIRST_CALL_TRANSACTION + 3);
	private static final int TRANSACTION_getOp = (IBinder.FIRST_CALL_TRANSACTION + 4);
	private static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 5);
	private static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 6);
	private static final int TRANSACTION_getMessage = (IBinder.FIRST_CALL_TRANSACTION + 7);
	private static final int TRANSACTION_getTimestamp = (IBinder.FIRST_CALL_TRANSACTION + 8);
	private static final int TRANSACTION_setSession = (IBinder.FIRST_CALL_TRANSACTION + 9);

	/**
	 * Must match the token ReqRespProxy writes; enforceInterface rejects any other string.
	 */
	private static final String DESCRIPTOR = "com.dorvinia.subfm.services.coreservices.IReqResp";

	public ReqRespStub() {
		this.attachInterface(this, DESCRIPTOR);
	}
}
