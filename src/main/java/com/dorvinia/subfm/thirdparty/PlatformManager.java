/*
 * Looks up third-party platforms by position or by id, starts a login, and takes the AuthCallback
 * that receives login outcomes.
 */
package com.dorvinia.subfm.thirdparty;

import com.dorvinia.subfm.activities.BaseActivity;

public interface PlatformManager {

	void setListener(AuthCallback listener);

	Platform[] getPlatforms();

	Platform getPlatform(int type);

	void login(BaseActivity activity, LoginCallback loginCallback);

}
