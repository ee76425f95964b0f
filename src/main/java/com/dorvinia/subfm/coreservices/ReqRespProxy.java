/*
 * Client-side proxy for ReqResp. Each method writes the interface token and its arguments into a
 * pooled Parcel, calls transact with a fixed code, and rethrows any exception recorded in the
 * reply before reading the result. The codes 1 to 10 used here must equal ReqRespStub's
 * TRANSACTION constants. Each method's write order must match the stub's read order. Both parcels
 * are recycled in finally blocks.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ReqRespProxy implements ReqResp {
	@Override
	public final int onResponse(byte[] data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		int ret;

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			_data.writeByteArray(data);
			binder.transact(2, _data, _reply, 0);
			_reply.readException();
			ret = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return ret;
	}

	@Override
	public final void report(int netId, int errType, int errCode,
			String errMsg, byte[] data) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			_data.writeInt(netId);
			_data.writeInt(errType);
			_data.writeInt(errCode);
			_data.writeString(errMsg);
			_data.writeByteArray(data);
			binder.transact(3, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 7. Each listener travels as its binder, or null when absent, and the stub turns it back
	 * into a local object or a proxy.
	 */
	@Override
	public final void register(Callback statusCallback,
			AutoAuthListener autoAuthListener, int notify, int timeout)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			_data.writeStrongBinder((statusCallback != null ? statusCallback
					.asBinder() : null));
			_data.writeStrongBinder((autoAuthListener != null ? autoAuthListener
					.asBinder() : null));
			_data.writeInt(notify);
			_data.writeInt(timeout);
			binder.transact(7, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 10. The session string may be null.
	 */
	@Override
	public final void setSession(String sessionId) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			_data.writeString(sessionId);
			binder.transact(10, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 1. Because the signature declares no RemoteException, a failed transact is thrown on
	 * through rethrowUnchecked as the original RemoteException rather than wrapped.
	 */
	@Override
	public final byte[] getPayload() {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		byte[] ret;

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			binder.transact(1, _data, _reply, 0);
			_reply.readException();
			ret = _reply.createByteArray();
		} catch (RemoteException exception) {
			// The throw keyword only satisfies the compiler; rethrowUnchecked throws itself and
			// never returns.
			throw ReqRespProxy.<RuntimeException>rethrowUnchecked(exception);
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return ret;
	}

	@Override
	public final IBinder asBinder() {
		return binder;
	}

	/**
	 * Built by ReqRespStub.asInterface when the binder is not in this process.
	 */
	ReqRespProxy(IBinder binder) {
		this.binder = binder;
	}

	/**
	 * Code 4, with the same unchecked rethrow as getPayload.
	 */
	@Override
	public final String getName() {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		String ret;

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			binder.transact(4, _data, _reply, 0);
			_reply.readException();
			ret = _reply.readString();
		} catch (RemoteException exception) {
			throw ReqRespProxy.<RuntimeException>rethrowUnchecked(exception);
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return ret;
	}

	/**
	 * Code 5. This override drops the interface's throws clause, hence the same rethrow.
	 */
	@Override
	public final int getOp() {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		int ret;

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			binder.transact(5, _data, _reply, 0);
			_reply.readException();
			ret = _reply.readInt();
		} catch (RemoteException exception) {
			throw ReqRespProxy.<RuntimeException>rethrowUnchecked(exception);
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return ret;
	}

	/**
	 * Code 6. RemoteException propagates directly because the signature declares it.
	 */
	@Override
	public final int getStatus() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		int ret;

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			binder.transact(6, _data, _reply, 0);
			_reply.readException();
			ret = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return ret;
	}

	@Override
	public final String getMessage() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		String ret;

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			binder.transact(8, _data, _reply, 0);
			_reply.readException();
			ret = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return ret;
	}

	/**
	 * Code 9. Read with readLong to stay in step with the stub's writeLong; readInt would misread
	 * the reply.
	 */
	@Override
	public final long getTimestamp() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();

		long ret;

		try {
			_data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IReqResp");
			binder.transact(9, _data, _reply, 0);
			_reply.readException();
			ret = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

		return ret;
	}

	// Throws the given checked exception unchanged from a method that does not declare it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the exception leaves with its real type. Callers
		// pick RuntimeException for T so the compiler needs no throws clause.
		throw (T) thrown;
	}

	/**
	 * Remote endpoint for every transaction, also returned by asBinder.
	 */
	private IBinder binder;
}
