/*
 * Completes a logout that PlatformWrapper.logout deferred. When the scene 147 result arrives, it
 * hides the activity's loading indicator and unregisters itself. On errType 0 it logs the wrapped
 * platform out and refreshes authorization; otherwise it shows a sync-failure toast.
 */
package com.dorvinia.subfm.thirdparty;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.R;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.network.Scene;
import com.dorvinia.subfm.network.SceneListener;
import com.dorvinia.subfm.util.ToastUtils;
import com.dorvinia.subfm.util.database.AuthorizationManager;

final class RemoveAccountCallback implements SceneListener {

	final PlatformWrapper platform;
	final BaseActivity activity;
	final boolean logout;
	final boolean detachLocal;

	RemoveAccountCallback(PlatformWrapper platform, BaseActivity activity, boolean logout, boolean detachLocal) {
		this.platform = platform;
		this.activity = activity;
		this.logout = logout;
		this.detachLocal = detachLocal;
	}

	@Override
	public final void onSceneResult(int errType, int errCode, String errMsg, Scene scene) {
		Logger.info("removeAccount end: errType = %s, errCode = %s, errMsg = %s, scene = %s", errType, errCode, errMsg, scene);
		if (activity != null) {
			activity.hideLoading();
		}
		// Because it removes itself here, the listener reacts to one result only; a later scene
		// 147 result will not log out again.
		App.getSceneQueue().removeListener(147, this);
		if (errType == 0) {
			// Calls the delegate, not the wrapper, because the wrapper's logout with detachLocal
			// true would register a new listener instead of logging out.
			platform.delegate.logout(activity, logout, detachLocal);
			if (logout && App.getConfig().accountConfig.isAccountEnabled()) {
				AuthorizationManager.getInstance().refreshAuthorization(platform);
			}
		} else {

			ToastUtils.showToast(activity, activity.getString(R.string.account_sync_server_failed));

		}
	}

}
