/*
 * Turns a binder into a ConnInfo. An object registered locally under the descriptor is returned as
 * is; otherwise the binder is wrapped in this proxy, whose asBinder hands it back.
 */
package com.dorvinia.subfm.download;

import android.os.IBinder;
import android.os.IInterface;

public final class ConnInfoProxy implements ConnInfo {
	static final String DESCRIPTOR = "com.dorvinia.subfm.network.download.IConnInfo";

	private final IBinder remote;

	ConnInfoProxy(IBinder remote) {
		this.remote = remote;
	}

	public static ConnInfo asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface i = binder.queryLocalInterface(DESCRIPTOR);
		if (i != null && i instanceof ConnInfo) {
			return (ConnInfo) i;
		}
		// Any non-null binder yields a ConnInfo, because a foreign binder is wrapped rather than
		// rejected.
		return new ConnInfoProxy(binder);
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}
}
