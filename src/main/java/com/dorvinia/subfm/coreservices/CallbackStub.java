package com.dorvinia.subfm.coreservices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class CallbackStub extends Binder implements Callback {
	static final String DESCRIPTOR = "com.dorvinia.subfm.services.coreservices.ICallback";

	public CallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * The session lives in this process; a binder of another process is not served.
	 */
	public static Callback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface i = binder.queryLocalInterface(DESCRIPTOR);
		if (i != null && i instanceof Callback) {
			return (Callback) i;
		}
		throw new UnsupportedOperationException("issue #4");
	}
}
