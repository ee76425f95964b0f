/*
 * Runs a version check. It optionally shows a loading view, then starts a VersionCheckThread whose
 * result reaches UpdateHandler as messages. The handler shares the activity and force flag stored
 * here.
 */
package com.dorvinia.subfm.Sub.ads;

import android.os.Handler;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.activities.BaseActivity;

public final class UpdateChecker {
	BaseActivity activity;
	/**
	 * When true, the check is user-started: loading and outcome toasts are shown, and the
	 * once-a-day dialog limit is skipped.
	 */
	boolean force;
	/**
	 * The no-argument Handler constructor binds to the looper of the constructing thread, so
	 * UpdateChecker must be created on a thread with a Looper (normally the main thread) for the
	 * dialogs to run there.
	 */
	Handler handler = new UpdateHandler(this);

	public UpdateChecker(BaseActivity activity, boolean force) {
		this.activity = activity;
		this.force = force;
	}
	
	public final void check() {
		if ( force ) {
			// The Runnable given to showLoading is EmptyRunnable, so running it does nothing. The
			// loading is hidden later by UpdateHandler.
			activity.showLoading(activity.getString(R.string.sub_update_doing), true, new EmptyRunnable(this));
		}
		VersionCheckThread thread = new VersionCheckThread(this);
		thread.start();
	}
}
