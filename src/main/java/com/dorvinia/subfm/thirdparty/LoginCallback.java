/*
 * Caller side of a login: supplies the parameters for the chosen platform's login, and
 * PlatformRegistry finishes it once an outcome arrives, unless the session is active.
 */
package com.dorvinia.subfm.thirdparty;

import java.util.HashMap;

public interface LoginCallback {

	HashMap getParams(int platformId);

	void finish();
}
