/*
 * Main-thread handler for the settings page; on MSG_POINTS_REFRESHED it writes App.bonusPoints
 * into the points row.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.R;
import com.dorvinia.subfm.views.SettingsButton;

/**
 * 设置页的主线程 Handler：积分刷新后更新积分行
 */
final class SettingsHandler extends Handler {
	/** PointsRefreshThread：积分已更新到 App.bonusPoints */
	static final int MSG_POINTS_REFRESHED = 1;

	final SubSettingActivity activity;

	SettingsHandler(SubSettingActivity activity) {
		// Bound to the main looper, so it can be created on any thread and still touch views.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_POINTS_REFRESHED:
			// Skips the update once the activity is finishing; the row is looked up each time and
			// may be absent, and other message codes are ignored.
			if (!activity.isFinishing()) {
				SettingsButton bonusButton = (SettingsButton) activity.findViewById(R.id.bonusPointButton);
				if (bonusButton != null) {
					bonusButton.setButtonText(String.valueOf(App.bonusPoints));
				}
			}
			break;
		default:
			break;
		}
	}
}
