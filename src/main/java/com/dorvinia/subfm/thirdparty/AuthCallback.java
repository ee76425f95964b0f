/*
 * Receives the outcome of a third-party login along with the LoginCallback stored for the session;
 * PlatformRegistry forwards each platform event here.
 */
package com.dorvinia.subfm.thirdparty;

public interface AuthCallback {
	void onAuthSuccess(int platformId, LoginCallback loginCallback, String callback);

	void onAuthFailed(int platformId, LoginCallback loginCallback, String callback);

	void onAuthCancel(int platformId, LoginCallback loginCallback, String callback);
}
