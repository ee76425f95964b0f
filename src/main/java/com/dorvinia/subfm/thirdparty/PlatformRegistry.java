/*
 * Singleton that owns the platform array from PlatformFactory.create and routes login. The
 * constructor indexes each non-null platform by id and registers itself as that platform's
 * listener and observer, so the platform's success, failure and cancel events arrive here. Each
 * event goes to the AuthCallback listener together with the LoginCallback kept in SessionHolder,
 * and that callback is then finished unless the session is active. login shows a two-item list
 * dialog whose pick PlatformChoiceHandler handles: it stores the LoginCallback in SessionHolder
 * and starts the platform's login.
 */
package com.dorvinia.subfm.thirdparty;

import android.app.Dialog;
import android.util.SparseIntArray;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.activities.BaseActivity;
import com.dorvinia.subfm.activities.ChoiceCallback;
import com.dorvinia.subfm.activities.DialogClickListener;
import com.dorvinia.subfm.dialog.ActivityDialogHolder;
import com.dorvinia.subfm.dialog.DialogFactory;
import com.dorvinia.subfm.thirdparty.impl.PlatformFactory;
import com.dorvinia.subfm.thirdparty.impl.SessionHolder;
import com.dorvinia.subfm.thirdparty.impl.ShowLoginEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlatformRegistry implements PlatformManager, AuthEventListener, PlatformObserver {
	private static PlatformRegistry instance = null;
	private SparseIntArray indexByType = new SparseIntArray();
	private Map platformsByName = new HashMap();
	/**
	 * Field initializers run before the constructor body, so platforms is already filled when the
	 * constructor checks hasPlatforms.
	 */
	private Platform[] platforms = PlatformFactory.create();
	private Platform[] primaryPlatforms;
	private Platform[] secondaryPlatforms;
	private AuthCallback listener;

	private PlatformRegistry() {
		if (hasPlatforms()) {
			final ArrayList primaryList = new ArrayList();
			final ArrayList secondaryList = new ArrayList();
			for (int i = 0; i < platforms.length; ++i) {
				// Null entries are skipped, so they get no index, no group and no listener;
				// getPlatforms still returns them in place.
				if (platforms[i] != null) {
					indexByType.put(platforms[i].getId(), i);
					platformsByName.put(platforms[i].getName(), i);
					if (platforms[i].isPrimary()) {
						primaryList.add(platforms[i]);
					} else {
						secondaryList.add(platforms[i]);
					}
					// Listener and observer are set on the raw platform; the wrappers in
					// PlatformManagerWrapper forward to these same objects.
					platforms[i].setObserver(this);
					platforms[i].setListener(this);
				}
			}
			if (primaryList.size() > 0) {
				primaryPlatforms = (Platform[]) primaryList.toArray(new Platform[primaryList.size()]);
			}
			if (secondaryList.size() > 0) {
				secondaryPlatforms = (Platform[]) secondaryList.toArray(new Platform[secondaryList.size()]);
			}
		}
	}

	public static PlatformRegistry getInstance() {
		if (PlatformRegistry.instance == null) {
			// The instance is created at most once under the class lock; the unlocked outer check
			// skips locking once it exists.
			synchronized (PlatformRegistry.class) {
				if (PlatformRegistry.instance == null) {
					PlatformRegistry.instance = new PlatformRegistry();
				}
			}
		}
		return PlatformRegistry.instance;
	}

	private boolean hasPlatforms() {
		return this.platforms != null && this.platforms.length > 0;
	}

	@Override
	public final Platform getPlatform(int platformId) {
		// An id that was never indexed gives index 0 from SparseIntArray.get, so this returns
		// platforms[0].
		return this.platforms[this.indexByType.get(platformId)];
	}

	@Override
	public final void onSuccess(int platformId, String callback) {
		// The LoginCallback comes from SessionHolder, where PlatformChoiceHandler stored it before
		// starting the platform login.
		LoginCallback loginCallback = SessionHolder.getInstance().getLoginCallback();
		if (null != this.listener) {
			this.listener.onAuthSuccess(platformId, loginCallback, callback);
		}
		// The listener is told first, and only then is the caller's callback finished; while
		// SessionHolder reports the session active, finish is not called.
		if (null != loginCallback && !SessionHolder.getInstance().isActive()) {
			loginCallback.finish();
		}
	}

	@Override
	public final void login(BaseActivity activity, LoginCallback loginCallback) {
		// With no platforms the call does nothing, so no dialog appears.
		if (this.hasPlatforms()) {
			// getManager returns the wrapper whose delegate is this same singleton, so this sets
			// this.listener to a ShowLoginEvent for the activity, replacing any earlier listener.
			PlatformManagerHolder.getManager().setListener(new ShowLoginEvent(activity));
			ChoiceCallback choiceCallback = new PlatformChoiceHandler(this, loginCallback, activity);
			// The dialog always lists these two entries in this order, and PlatformChoiceHandler
			// uses the tapped position as the platforms index.
			String[] choices = new String[] { activity.getString(R.string.login_sina_sns),
					activity.getString(R.string.login_qzone_sns) };
			Dialog dialog = DialogFactory.createListDialog(activity, activity.getString(R.string.login_sns_title),
					choices, new DialogClickListener(activity, choiceCallback));
			final ActivityDialogHolder dialogHolder = new ActivityDialogHolder(activity, dialog);
			dialogHolder.show();
		}

	}

	@Override
	public final void setListener(AuthCallback listener) {
		this.listener = listener;
	}

	@Override
	public final Platform[] getPlatforms() {
		return this.platforms;
	}

	@Override
	public final void onFailed(int platformId, String callback) {
		// Same order as onSuccess: notify the listener, then finish the callback unless the
		// session is active.
		LoginCallback loginCallback = SessionHolder.getInstance().getLoginCallback();
		if (this.listener != null) {
			this.listener.onAuthFailed(platformId, loginCallback, callback);
		}
		if (loginCallback != null && !SessionHolder.getInstance().isActive()) {
			loginCallback.finish();
		}

	}

	@Override
	public final void onCancel(int platformId, String callback) {
		LoginCallback loginCallback = SessionHolder.getInstance().getLoginCallback();
		if (this.listener != null) {
			this.listener.onAuthCancel(platformId, loginCallback, callback);
		}
		if (loginCallback != null && !SessionHolder.getInstance().isActive()) {
			loginCallback.finish();
		}
	}
}
