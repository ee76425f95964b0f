/*
 * Asks PointManager for the points on its own thread. Only on a successful answer does it post
 * MSG_POINTS_REFRESHED to the settings page's main-thread handler.
 */
package com.dorvinia.subfm.Sub.activitis;

import com.dorvinia.subfm.Sub.ads.PointManager;
import com.dorvinia.subfm.Sub.ads.PointsInfo;

/**
 * 向应用服务器查询当前积分，成功后通知设置页
 */
final class PointsRefreshThread extends Thread {
	final SubSettingActivity activity;

	PointsRefreshThread(SubSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		PointsInfo info = PointManager.requestPoints();
		if (info != null && info.success) {
			activity.handler.sendEmptyMessage(SettingsHandler.MSG_POINTS_REFRESHED);
		}
	}
}
