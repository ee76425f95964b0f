package com.dorvinia.subfm.coreservices;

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
		int i = owner.listeners.beginBroadcast();
		while (i > 0) {
			i--;
			OnNetworkChange localOnNetworkChange = (OnNetworkChange) owner.listeners.getBroadcastItem(i);
			try {
				localOnNetworkChange.onNetworkChanged(owner.getNetworkType());
			} catch (RemoteException localRemoteException) {
				Logger.error(localRemoteException);
			}
		}
		owner.listeners.finishBroadcast();
		return false;
	}
}
