package com.dorvinia.subfm.coreservices;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.ProgressCallback;

final class ListenerBroadcaster implements ProgressCallback {

	final NetworkMonitor owner;

	ListenerBroadcaster(NetworkMonitor paramNetworkMonitor) {
		owner = paramNetworkMonitor;
	}

	@Override
	public final boolean onTimerExpired() {
		RemoteCallbackList localListeners = owner.listeners; // clearListeners may swap the list meanwhile
		int i = localListeners.beginBroadcast();
		while (i > 0) {
			i--;
			OnNetworkChange localOnNetworkChange = (OnNetworkChange) localListeners.getBroadcastItem(i);
			try {
				localOnNetworkChange.onNetworkChanged(owner.getNetworkType());
			} catch (RemoteException localRemoteException) {
				Logger.error(localRemoteException);
			}
		}
		localListeners.finishBroadcast();
		return false;
	}
}
