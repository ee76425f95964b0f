/*
 * Presents the delegate manager's platforms with each one wrapped in a PlatformWrapper, so callers
 * of getPlatforms and getPlatform get the wrapper's logout handling. login and setListener pass
 * straight through to the delegate. The constructor builds the wrapped array once, records each
 * platform id's array index for getPlatform, and splits the wrappers into primary and secondary
 * groups.
 */
package com.dorvinia.subfm.thirdparty;

import android.util.SparseIntArray;

import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.base.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PlatformManagerWrapper implements PlatformManager {
	
	private PlatformManager delegate;
	
	/**
	 * Maps platform id to its index in platforms; if two platforms share an id, the later index
	 * wins, because put overwrites.
	 */
	private SparseIntArray indexByType = new SparseIntArray();
	private Map platformsByName = new HashMap();
	private Platform[] platforms;
	/**
	 * Both group arrays stay null, not empty, when no platform falls into that group.
	 */
	private Platform[] primaryPlatforms;
	private Platform[] secondaryPlatforms;

	public PlatformManagerWrapper(PlatformManager manager) {
		// On a null manager or a null platform list the constructor returns early, leaving
		// delegate or platforms null.
		if (manager == null) {
			Logger.reportError("ThirdPlatformManagerWrapper constractor the wrapper == null");
			return;
		}
		this.delegate = manager;
		Platform[] plats = manager.getPlatforms();
		if (plats == null) {
			Logger.reportError("ThirdPlatformManagerWrapper constractor the plats == null");
			return;
		}
		int i = 0;
		try {
			this.platforms = new Platform[plats.length];
			ArrayList primaryList = new ArrayList();
			ArrayList secondaryList = new ArrayList();
			for (; i < plats.length; ++i) {
				platforms[i] = new PlatformWrapper(plats[i]);

				indexByType.put(plats[i].getId(), i);
				platformsByName.put(plats[i].getName(), i);
				if (platforms[i].isPrimary()) {
					primaryList.add(platforms[i]);
				} else {
					secondaryList.add(platforms[i]);
				}

			}

			if (primaryList.size() > 0) {
				primaryPlatforms = (Platform[]) primaryList.toArray(new Platform[primaryList.size()]);
			}
			if (secondaryList.size() > 0) {
				secondaryPlatforms = (Platform[]) secondaryList.toArray(new Platform[secondaryList.size()]);
			}
		} catch (Exception e) {
			Logger.error(e);
			Logger.reportError("ThirdPlatformManagerWrapper constractor the plats[" + i + "] == null", e);
		}
	}

	@Override
	public final Platform getPlatform(int platformId) {
		// SparseIntArray.get returns 0 for an id that was never put, so an unknown id yields
		// platforms[0]. For example, with ids 24 and 6 at indexes 0 and 1, getPlatform(6) returns
		// platforms[1].
		return this.platforms[this.indexByType.get(platformId)];
	}

	@Override
	public final void login(BaseActivity activity, LoginCallback loginCallback) {
		delegate.login(activity, loginCallback);
	}

	@Override
	public final void setListener(AuthCallback authCallback) {
		delegate.setListener(authCallback);
	}

	@Override
	public final Platform[] getPlatforms() {
		return platforms;
	}
}
