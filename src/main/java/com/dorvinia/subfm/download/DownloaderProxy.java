/*
 * Client side of the download service's Binder interface: each method writes the interface token
 * and its arguments into a pooled Parcel, sends it with the transaction code shared with
 * DownloaderStub, and reads the reply. Writes must keep the order in which the stub reads. Calls
 * use flags 0, so each one blocks until the remote method returns.
 */
package com.dorvinia.subfm.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.subfm.model.Download;

final class DownloaderProxy implements IDownloader {
	private IBinder remote;

	DownloaderProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public final IBinder asBinder() {
		return this.remote;
	}

	@Override
	public void addTaskToPath(Download program, String filePath)
			throws RemoteException {
		// Both parcels come from the pool and are recycled in finally, so they are returned even
		// when transact or readException throws.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DownloaderStub.DESCRIPTOR);

			// A leading 1 or 0 marks whether a Download follows, which lets the stub rebuild null
			// as null.
			if (program != null) {
				data.writeInt(1);
				program.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}

			data.writeString(filePath);
			this.remote.transact(DownloaderStub.TRANSACTION_ADD_TASK_TO_PATH, data, reply, 0);
			// Rethrows an exception that the remote method reported, so a failure there surfaces
			// to this caller.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void removeTask(Download program) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DownloaderStub.DESCRIPTOR);

			if (program != null) {
				data.writeInt(1);
				program.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}

			this.remote.transact(DownloaderStub.TRANSACTION_REMOVE_TASK, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setTaskState(long programId, boolean isPaused)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DownloaderStub.DESCRIPTOR);
			data.writeLong(programId);
			// The boolean travels as an int, and the stub treats any nonzero value as true.
			data.writeInt(isPaused ? 1 : 0);
			this.remote.transact(DownloaderStub.TRANSACTION_SET_PAUSE, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void queryProgress(long[] programIds, int[] currentSizes, int[] totalSizes,
			float[] speeds, boolean[] running) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DownloaderStub.DESCRIPTOR);

			// The first three arrays are sent with their contents and later overwritten from the
			// reply, so they act as in-out buffers.
			data.writeLongArray(programIds);
			data.writeIntArray(currentSizes);
			data.writeIntArray(totalSizes);

			// For speeds and running only the length goes out, with -1 for null; the stub
			// allocates fresh arrays of that size for the service to fill.
			if (speeds == null) {
				data.writeInt(-1);
			} else {
				data.writeInt(speeds.length);
			}

			if (running == null) {
				data.writeInt(-1);
			} else {
				data.writeInt(running.length);
			}

			remote.transact(DownloaderStub.TRANSACTION_QUERY_PROGRESS, data, reply, 0);
			reply.readException();
			// The reply is read in the stub's write order, and Parcel's read-into-array methods
			// require the returned length to match the caller's array.
			reply.readLongArray(programIds);
			reply.readIntArray(currentSizes);
			reply.readIntArray(totalSizes);
			reply.readFloatArray(speeds);
			reply.readBooleanArray(running);
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void alertDownload() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DownloaderStub.DESCRIPTOR);
			remote.transact(DownloaderStub.TRANSACTION_ALERT_DOWNLOAD, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isRunning() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken(DownloaderStub.DESCRIPTOR);
			remote.transact(DownloaderStub.TRANSACTION_IS_RUNNING, data, reply, 0);
			reply.readException();
			// Any nonzero int means running.
			return 0 != reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
