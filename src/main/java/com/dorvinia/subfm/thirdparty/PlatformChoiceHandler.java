/*
 * Handles the pick from the platform list dialog shown by PlatformRegistry.login and starts login
 * on the chosen platform.
 */
package com.dorvinia.subfm.thirdparty;

import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.activities.ChoiceCallback;
import com.dorvinia.subfm.thirdparty.impl.SessionHolder;

final class PlatformChoiceHandler implements ChoiceCallback {
	final PlatformRegistry owner;
	final LoginCallback loginCallback;
	final BaseActivity activity;

	PlatformChoiceHandler(PlatformRegistry owner, LoginCallback loginCallback, BaseActivity activity) {
		this.owner = owner;
		this.loginCallback = loginCallback;
		this.activity = activity;
	}

	@Override
	public final void onChoose(int which) {
		// Stored before login starts because PlatformRegistry's onSuccess, onFailed and onCancel
		// read the LoginCallback back from SessionHolder, not from this handler.
		SessionHolder.getInstance().loginCallback = loginCallback;
		PlatformManager platManager = PlatformManagerHolder.getManager();
		// which is the position of the tapped list item and is used directly as an index into the
		// manager's platform array, so item 0 logs in with platforms[0] and item 1 with
		// platforms[1].
		Platform platform = platManager.getPlatforms()[which];
		platform.login(activity, loginCallback.getParams(platform.getId()));

	}
}
