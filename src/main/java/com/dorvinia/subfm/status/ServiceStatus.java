package com.dorvinia.subfm.status;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The upload service as handed out by the core service.
 */
public interface ServiceStatus extends IInterface {
	/**
	 * Asks the service to send the pending uploads; a call while a send is running is dropped.
	 */
	void alertUpload(long startTime, String sessionKey) throws RemoteException;
}
