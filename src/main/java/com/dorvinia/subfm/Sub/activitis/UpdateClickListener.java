/*
 * Starts a user-requested update check and stores the checker on the settings activity, replacing
 * any earlier one.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.view.View;

import com.dorvinia.subfm.Sub.ads.UpdateChecker;

/**
 * 检查更新（用户主动，显示结果）
 */
final class UpdateClickListener implements View.OnClickListener {
	final SubSettingActivity activity;

	UpdateClickListener(SubSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.updateChecker = new UpdateChecker(activity, true);
		activity.updateChecker.check();
	}
}
