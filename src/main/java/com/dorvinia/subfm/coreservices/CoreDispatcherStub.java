/*
 * Receiving side of CoreDispatcher. A subclass implements the interface methods, and this base
 * class unpacks incoming transactions 1 to 13 into those calls. It writes a no-exception marker
 * and then any result into the reply. asInterface gives a client either the local object itself or
 * a CoreDispatcherProxy, depending on whether the binder lives in this process. Any code other
 * than 1 to 13 and INTERFACE_TRANSACTION is handed to Binder.onTransact.
 */
package com.dorvinia.subfm.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorvinia.subfm.download.ConnInfo;
import com.dorvinia.subfm.download.IDownloader;
import com.dorvinia.subfm.status.ServiceStatus;

public abstract class CoreDispatcherStub extends Binder implements CoreDispatcher {  
	public CoreDispatcherStub(){
        // Registering the descriptor makes queryLocalInterface on this binder return this object,
        // which asInterface relies on to skip the proxy in-process.
        attachInterface(this, "com.dorvinia.subfm.services.coreservices.IDispatcher");
	}
	
	 
    public IBinder asBinder() {
        return this;
    }
	 
	/**
	 * A null binder gives null. A local binder that implements CoreDispatcher is returned
	 * directly, so its calls need no parceling. Any other binder gets a new CoreDispatcherProxy on
	 * each call.
	 */
	public static CoreDispatcher asInterface(IBinder obj){
		if (obj == null) return null;
		
        IInterface iin = obj.queryLocalInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
        if (iin != null && iin instanceof CoreDispatcher)
            return (CoreDispatcher)iin;
            
        return new CoreDispatcherProxy(obj);
	}
 
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION: {
				// Descriptor queries are answered without a token check; the reply holds only the
				// descriptor string.
				reply.writeString("com.dorvinia.subfm.services.coreservices.IDispatcher");
				return true;
			}
			case 1: {
				// enforceInterface throws when the token the caller wrote differs from this
				// descriptor, so a client of another interface cannot reach this case.
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				int result = this.send(ReqRespStub.asInterface(data.readStrongBinder()));
				// writeNoException must come before the result, because the proxy calls
				// readException before readInt.
				reply.writeNoException();
				reply.writeInt(result);
				return true;
			}
			case 2: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				Callback session = this.getSession();
				reply.writeNoException();
				// A null session is sent as a null binder rather than causing a failure.
				reply.writeStrongBinder(session != null ? session.asBinder() : null);
				return true;
			}
			case 3: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				this.cancel(data.readInt());
				reply.writeNoException();
				return true;
			}
			case 4: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				// The monitor is resolved inline rather than through an asInterface helper. A null
				// binder stays null, an in-process ConnPoolMonitor is used directly, and any other
				// binder is wrapped in a ConnPoolMonitorProxy.
				IBinder b = data.readStrongBinder();	
	            ConnPoolMonitor monitor = null;
	            if (b != null) {
	                IInterface iin = b.queryLocalInterface("com.dorvinia.subfm.services.coreservices.IConnPoolMoniter");
	                if (iin != null && iin instanceof ConnPoolMonitor) {
	                    monitor = (ConnPoolMonitor)iin;
	                } else {
	                	monitor = new ConnPoolMonitorProxy(b); 
	                }
	            }
				
				this.addConnPoolMonitor(monitor);
				reply.writeNoException();
				return true;
			}
			case 5: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				// The four readString calls run left to right, so id, account, nickName and
				// buildTime are taken in the order the proxy wrote them.
				this.reportInfo(data.readString(), data.readString(), data.readString(), data.readString());
				reply.writeNoException();
				return true;
			}
			case 6: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				// Any nonzero int means true; the proxy sends either 1 or 0.
				this.setForeground(data.readInt() != 0);
				reply.writeNoException();
				return true;
			}
			case 7: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				this.release();
				reply.writeNoException();
				return true;
			}
			case 8: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				String result = this.getSessionId();
				reply.writeNoException();
				reply.writeString(result);
				return true;	
			}
			case 9: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				this.restart();
				reply.writeNoException();
				return true;
			}
			case 10: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				
				// Cases 10 to 13 return objects as binders, and send a null binder when the
				// implementation returns null.
				ConnInfo connInfo = this.getConnInfo();
				reply.writeNoException();
				reply.writeStrongBinder(connInfo != null ? connInfo.asBinder() : null);
				return true;
			}
			case 11: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				NetworkEvent event = this.getNetworkEvent();
				reply.writeNoException();
				reply.writeStrongBinder(event != null ? event.asBinder():null);
				return true;
			}
			case 12: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				IDownloader downloader = this.getDownloader();
				reply.writeNoException();
				reply.writeStrongBinder(downloader!= null ? downloader.asBinder() : null);
				return true;
			}
			case 13: {
				data.enforceInterface("com.dorvinia.subfm.services.coreservices.IDispatcher");
				ServiceStatus status = this.getServiceStatus();
				reply.writeNoException();
				reply.writeStrongBinder(status != null ? status.asBinder() : null);
				return true;
			}
		}
			
		// Any other code is left to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
 
}
