/*
 * Timer callback that pushes the owning NetworkMonitor's current network type to each remote
 * listener registered at the time. Listeners whose remote call throws are logged and skipped, so
 * one failing listener does not stop the rest.
 */
package com.dorvinia.subfm.coreservices;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.ProgressCallback;

final class ListenerBroadcaster implements ProgressCallback {

	final NetworkMonitor owner;

	ListenerBroadcaster(NetworkMonitor monitor) {
		owner = monitor;
	}

	@Override
	public final boolean onTimerExpired() {
		RemoteCallbackList listeners = owner.listeners; // clearListeners may swap the list meanwhile
		int i = listeners.beginBroadcast();
		while (i > 0) {
			i--;
			OnNetworkChange listener = (OnNetworkChange) listeners.getBroadcastItem(i);
			try {
				listener.onNetworkChanged(owner.getNetworkType());
			} catch (RemoteException e) {
				Logger.error(e);
			}
		}
		// Each beginBroadcast must be paired with finishBroadcast; otherwise the next
		// beginBroadcast on this list fails with IllegalStateException.
		listeners.finishBroadcast();
		return false;
	}
}
