/*
 * Property action that aligns each platform's login state with the stored properties, keyed by the
 * platform id as a string. A platform with a stored value gets it as its app id unless it is
 * already logged in; a platform without one is logged out if it is logged in. Then, when exactly
 * one of platforms 24 and 6 is logged in, its access token is passed to the other's setAppId. Only
 * that case makes apply return true.
 */
package com.dorvinia.subfm.thirdparty;

import com.dorvinia.subfm.util.database.PropertyAction;

import java.util.Properties;

final class PlatformSyncTask implements PropertyAction {

	@Override
	public final boolean apply(Properties properties) {
		boolean changed = false;
		Platform[] platforms = PlatformManagerHolder.manager.getPlatforms();
		for (Platform platform : platforms) {
			// For example, a platform with id 24 is looked up under the key "24".
			String key = String.valueOf(platform.getId());
			String appId = (String) properties.get(key);
			if (appId != null) {
				if (!platform.isLoggedIn()) {
					platform.setAppId(appId);
				}
			} else {
				if (platform.isLoggedIn()) {
					// A null activity and detachLocal false send PlatformWrapper.logout straight
					// to its delegate, without the account-removal step.
					platform.logout(null, false, false);
				}
			}
		}
		// keep the login state of platforms 24 and 6 in sync
		Platform qzone_sns = PlatformManagerHolder.manager.getPlatform(24); 
		Platform qzone_connect = PlatformManagerHolder.manager.getPlatform(6);
		if (qzone_sns.isLoggedIn() && !qzone_connect.isLoggedIn()) {
			qzone_connect.setAppId(qzone_sns.getAccessToken());
			changed = true;
		} else if (!qzone_sns.isLoggedIn() && qzone_connect.isLoggedIn()) {
			qzone_sns.setAppId(qzone_connect.getAccessToken());
			changed = true;
		}
		return changed;
	}

}
