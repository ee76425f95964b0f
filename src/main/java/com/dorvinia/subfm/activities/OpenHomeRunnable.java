/*
 * Timer task posted by EntryPointActivity that calls openHome once the ad time is up.
 */
package com.dorvinia.subfm.activities;

/**
 * 广告显示完后打开首页
 */
final class OpenHomeRunnable implements Runnable {
	final EntryPointActivity activity;

	OpenHomeRunnable(EntryPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.openHome();
	}
}
