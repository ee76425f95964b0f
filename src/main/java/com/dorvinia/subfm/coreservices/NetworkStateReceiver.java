package com.dorvinia.subfm.coreservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity changes of the device, handed to the core service as a {@link NetworkStateTask}.
 */
final class NetworkStateReceiver extends BroadcastReceiver {
	final AuthManager owner;

	NetworkStateReceiver(AuthManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The broadcast's extras are ignored and the active network is queried instead. No
		// network, or one not connected, counts as offline.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		new NetworkStateTask(owner, info != null && info.isConnected()).submit(owner.taskRunner);
	}
}
