/*
 * Events a platform reports about its own login attempt; PlatformRegistry registers itself as this
 * listener on each platform.
 */
package com.dorvinia.subfm.thirdparty;

public interface AuthEventListener {

	void onSuccess(int platformId, String callback);

	void onFailed(int platformId, String callback);

	void onCancel(int platformId, String callback);
}
