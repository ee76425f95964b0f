package com.dorvinia.subfm.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class CallbackStub extends Binder implements Callback {
	static final String DESCRIPTOR = "com.dorvinia.subfm.services.coreservices.ICallback";

	public CallbackStub() {
		// Registers this binder under DESCRIPTOR so queryLocalInterface returns it in-process.
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * The core service runs in this process (the manifest declares no service), so a session
	 * binder is always the local {@link SessionInfo}; a binder of any other kind is no Callback.
	 */
	public static Callback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface i = binder.queryLocalInterface(DESCRIPTOR);
		// No proxy is built: a binder of another kind yields null, never a Callback.
		return i instanceof Callback ? (Callback) i : null;
	}
}
