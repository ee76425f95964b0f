/*
 * Server side of the same Binder interface: a service subclasses it and implements the IDownloader
 * methods, and onTransact decodes each incoming call by its code, invokes the matching method and
 * writes the reply. The constructor attaches this object under DESCRIPTOR, so asInterface returns
 * it directly within the same process, while other processes get a DownloaderProxy.
 */
package com.dorvinia.subfm.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.subfm.model.Download;

public abstract class DownloaderStub extends Binder implements IDownloader {
	/**
	 * The proxy writes this token and enforceInterface checks it, so both sides must use the same
	 * string.
	 */
	static final String DESCRIPTOR = "com.dorvinia.subfm.network.download.IDownloader";

	/**
	 * Proxy and stub share these codes, so each must stay unique; a duplicate would route two
	 * calls to one case.
	 */
	static final int TRANSACTION_REMOVE_TASK = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_ADD_TASK_TO_PATH = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_SET_PAUSE = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_QUERY_PROGRESS = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_ALERT_DOWNLOAD = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TRANSACTION_IS_RUNNING = IBinder.FIRST_CALL_TRANSACTION + 5;

	public DownloaderStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an IDownloader interface, generating a
	 * proxy if needed.
	 */
	public static IDownloader asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}

		// Returns the attached object only when the binder lives in this process; otherwise calls
		// must be marshalled through a proxy.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

		if (iin != null && iin instanceof IDownloader) {
			return (IDownloader) iin;
		}
		return new DownloaderProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}

		case TRANSACTION_ALERT_DOWNLOAD: {
			// Rejects a parcel whose token differs from DESCRIPTOR by throwing SecurityException
			// before any argument is read.
			data.enforceInterface(DESCRIPTOR);
			this.alertDownload();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_REMOVE_TASK: {
			data.enforceInterface(DESCRIPTOR);
			Download task = null;
			// Mirrors the proxy's presence flag: 0 means the caller passed null.
			if (0 != data.readInt()) {
				task = Download.CREATOR.createFromParcel(data);
			}

			this.removeTask(task);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_ADD_TASK_TO_PATH: {
			data.enforceInterface(DESCRIPTOR);
			Download task = null;
			if (0 != data.readInt()) {
				task = Download.CREATOR.createFromParcel(data);
			}
			String filePath = data.readString();

			this.addTaskToPath(task, filePath);
			reply.writeNoException();
			return true;
		}

			
		case TRANSACTION_SET_PAUSE: {
			data.enforceInterface(DESCRIPTOR);
			long programId = data.readLong();
			boolean isPaused = data.readInt() != 0;

			this.setTaskState(programId, isPaused);
			reply.writeNoException();
			return true;
		}

		case TRANSACTION_QUERY_PROGRESS: {
			data.enforceInterface(DESCRIPTOR);
			long[] programIds = data.createLongArray();
			int[] currentSizes = data.createIntArray();
			int[] totalSizes = data.createIntArray();

			int speedCount = data.readInt();
			// A negative count, which the proxy sends for null, keeps the array null; otherwise
			// queryProgress fills an empty array of that size.
			float[] speeds = speedCount < 0 ? null : new float[speedCount];

			int runningCount = data.readInt();
			boolean[] running = runningCount < 0 ? null
					: new boolean[runningCount];
			this.queryProgress(programIds, currentSizes, totalSizes, speeds, running);

			reply.writeNoException();
			// Written in the order the proxy reads them back.
			reply.writeLongArray(programIds);
			reply.writeIntArray(currentSizes);
			reply.writeIntArray(totalSizes);
			reply.writeFloatArray(speeds);
			reply.writeBooleanArray(running);

			return true;
		}

		case TRANSACTION_IS_RUNNING: {
			data.enforceInterface(DESCRIPTOR);
			boolean ret = isRunning();
			reply.writeNoException();
			reply.writeInt(ret ? 1 : 0);

			return true;
		}
		}

		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
