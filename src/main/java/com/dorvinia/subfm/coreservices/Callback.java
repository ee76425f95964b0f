package com.dorvinia.subfm.coreservices;

import android.os.IInterface;

/**
 * The core session as handed to clients: {@link Prefs} plus the session key.
 */
public interface Callback extends IInterface, Prefs {
	/**
	 * The session object a client gets from AuthManager.getSession.
	 */
	void setSessionKey(byte[] key);

	void reset();
}
