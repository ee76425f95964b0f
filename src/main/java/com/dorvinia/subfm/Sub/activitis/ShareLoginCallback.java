package com.dorvinia.subfm.Sub.activitis;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.thirdparty.LoginCallback;
import com.dorvinia.subfm.thirdparty.Platform;
import com.dorvinia.subfm.thirdparty.PlatformManagerHolder;

import java.util.HashMap;

/**
 * 分享的参数来自 ShareParamsProvider；结束时所选平台已登录（分享成功）则加积分（"forwardprog"）
 */
final class ShareLoginCallback implements LoginCallback {
	final LoginCallback provider;
	int platformId = -1;

	ShareLoginCallback(LoginCallback provider) {
		this.provider = provider;
	}

	@Override
	public final HashMap getParams(int platformId) {
		this.platformId = platformId;
		return provider.getParams(platformId);
	}

	@Override
	public final void finish() {
		provider.finish();
		boolean shared = false;
		if (platformId >= 0) {
			try {
				Platform platform = PlatformManagerHolder.getManager().getPlatform(platformId);
				shared = platform != null && platform.isLoggedIn();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		Logger.info("share finished: platform = %s, shared = %s", platformId, shared);
		if (shared) {
			new PointsIncrementThread(1).start();
		}
	}
}
