/*
 * Lazily creates the process-wide PlatformManager, a PlatformManagerWrapper around the
 * PlatformRegistry singleton.
 */
package com.dorvinia.subfm.thirdparty;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.util.database.AuthorizationManager;

public final class PlatformManagerHolder {

	static PlatformManager manager;

	public static PlatformManager getManager() {
		if (manager == null) {
			// The field is assigned before the sync task is created because PlatformSyncTask.apply
			// reads PlatformManagerHolder.manager directly rather than calling getManager.
			manager = new PlatformManagerWrapper(PlatformRegistry.getInstance());
			// With accounts enabled, the first call also starts an authorization update that
			// applies PlatformSyncTask, and it subscribes AuthorizationManager to the
			// notifiLogOutOk notification.
			if (App.getConfig().accountConfig.isAccountEnabled()) {
				AuthorizationManager.updateAuthorization(new PlatformSyncTask(), null);
				App.getNotifier().addObserver("notifiLogOutOk", AuthorizationManager.getInstance());
			}

		}

		return manager;
	}

}
