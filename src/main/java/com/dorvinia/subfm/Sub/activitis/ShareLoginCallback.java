package com.dorvinia.subfm.Sub.activitis;

import com.dorvinia.subfm.thirdparty.LoginCallback;

import java.util.HashMap;

/**
 * 分享的参数来自 ShareParamsProvider；分享成功的积分由 ShowLoginEvent 加（"forwardprog"）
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
		// the points of a share follow its outcome: ShowLoginEvent.onAuthSuccess earns them
		provider.finish();
	}
}
