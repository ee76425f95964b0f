/*
 * Client-side proxy for CoreDispatcher. Each method obtains a request Parcel and a reply Parcel,
 * writes the IDispatcher interface token and its arguments, and calls transact with a fixed code
 * from 1 to 13. It then lets readException rethrow any remote failure before reading a result. The
 * parcels are recycled in finally blocks, so they return to the pool even when transact or
 * readException throws. Methods that return objects pass the returned binder to the asInterface
 * helper of that type.
 */
package com.dorvinia.subfm.coreservices;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.subfm.download.ConnInfo;
import com.dorvinia.subfm.download.ConnInfoProxy;
import com.dorvinia.subfm.download.DownloaderStub;
import com.dorvinia.subfm.download.IDownloader;
import com.dorvinia.subfm.status.ServiceStatus;
import com.dorvinia.subfm.status.ServiceStatusProxy;

final class CoreDispatcherProxy implements CoreDispatcher {
    /**
     * Wraps a remote binder. Every call goes through mRemote, and asBinder returns it, so passing
     * this proxy along hands over the original binder.
     */
    CoreDispatcherProxy(IBinder obj) {
        mRemote = obj;
    }
    
    public final IBinder asBinder() {
        return mRemote;
    }
 
    /**
     * The ReqResp is sent as a strong binder, not as flat data, so the remote side can call back
     * into the caller's object; a null resp is written as a null binder.
     */
    public final int send(ReqResp resp)
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			data.writeStrongBinder(resp != null ? resp.asBinder() : null);
			// Code 1 must match case 1 in CoreDispatcherStub; the codes are positional and both
			// sides must agree on them.
			mRemote.transact(1, data, reply, 0);
			reply.readException();
			
			// The int result is read only after readException has confirmed that the remote call
			// succeeded.
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
    
    public final Callback getSession()
	throws RemoteException{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		Callback result;
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");			
			// Code 2 carries only the token; the reply holds a binder that
			// CallbackStub.asInterface turns into a Callback.
			mRemote.transact(2, data, reply, 0);
			reply.readException();
			result = CallbackStub.asInterface(reply.readStrongBinder());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
    
    
    public final void cancel(int netId)
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			data.writeInt(netId);
			mRemote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
    
    public final void addConnPoolMonitor(ConnPoolMonitor monitor)
	throws RemoteException{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			// The monitor crosses as a binder so that the service can later call reportConnPool
			// back into this process. CoreDispatcherStub wraps it in a ConnPoolMonitorProxy when
			// it is not local.
			data.writeStrongBinder(monitor!= null ?monitor.asBinder() : null);
			mRemote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
    
    /**
     * The four strings are written in parameter order and read back in the same order by the
     * stub's case 5. Any of them may be null, since writeString accepts null.
     */
    public final void reportInfo(String id, String account, String nickName, String buildTime)
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			data.writeString(id);
			data.writeString(account);
			data.writeString(nickName);
			data.writeString(buildTime);
			mRemote.transact(5, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
    
    public final void setForeground(boolean isForeground)
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			// true is sent as 1 and false as 0; the stub treats any nonzero int as true.
			data.writeInt(isForeground ? 1 : 0);
			mRemote.transact(6, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
    
    public final void release()
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			// Release and restart send only the token, so any failure in the remote implementation
			// reaches the caller only through readException.
			mRemote.transact(7, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
    
    public final String getSessionId()
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String _result;
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			mRemote.transact(8, data, reply, 0);
			reply.readException();
			// readString yields null if the remote implementation returned a null session id.
			_result = reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return _result;
	}
    
    public final void restart()
	throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			mRemote.transact(9, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
    
    /**
     * Codes 10 to 13 share one shape: no arguments, and a binder result passed to the asInterface
     * helper of the returned type.
     */
    public final ConnInfo getConnInfo()
			throws RemoteException {
    	Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		ConnInfo result;
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			mRemote.transact(10, data, reply, 0);
			reply.readException();
			result = ConnInfoProxy.asInterface(reply.readStrongBinder());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
    
    public final NetworkEvent getNetworkEvent()
			throws RemoteException {
    	Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		NetworkEvent result;
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			mRemote.transact(11, data, reply, 0);
			reply.readException();
			result = NetworkEventStub.asInterface(reply.readStrongBinder());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}
    
    public final IDownloader getDownloader()
    		throws RemoteException {
    	
    	Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		IDownloader result;
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			mRemote.transact(12, data, reply, 0);
			reply.readException();
			result = DownloaderStub.asInterface(reply.readStrongBinder());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
    }
 
    public final ServiceStatus getServiceStatus()
    		throws RemoteException {
    	Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		ServiceStatus result;
		try {
			data.writeInterfaceToken("com.dorvinia.subfm.services.coreservices.IDispatcher");
			mRemote.transact(13, data, reply, 0);
			reply.readException();
			result = ServiceStatusProxy.asInterface(reply.readStrongBinder());
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
    }
    
    
    /**
     * Binder of the remote dispatcher, set once in the constructor and used by every transact
     * call.
     */
    private IBinder mRemote;
}
