/*
 * Handles a recommended app's row button in one of three cases: it launches an installed app,
 * opens the installer for a downloaded package, or starts a download.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.content.Intent;
import android.view.View;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.Sub.ads.AppHelper;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.StringUtils;
import com.dorvinia.subfm.util.ToastUtils;

/**
 * 推荐应用的按钮：已安装则打开；安装包已下载则打开安装界面（安装后得积分）；否则开始下载
 */
final class AppButtonClick implements View.OnClickListener {
	final GainPointsActivity activity;
	final RecommendedApp app;

	AppButtonClick(GainPointsActivity activity, RecommendedApp app) {
		this.activity = activity;
		this.app = app;
	}

	@Override
	public final void onClick(View v) {
		if (AppHelper.isInstalled(app.packageName)) {
			AppHelper.launchApp(activity, app.packageName);
		} else if (AppHelper.isApkReady(app.packageName)) {
			// Recorded before the installer opens, so GainPointsActivity.onResume can award points
			// once the package shows as installed.
			activity.pendingInstalls.add(app.packageName);
			Intent install = AppHelper.createInstallIntent(AppHelper.getApkPath(app.packageName));
			// NEW_TASK lets the installer start in its own task; a failure to start is only
			// logged.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				activity.startActivity(install);
			} catch (Exception e) {
				Logger.logException(e);
			}
		} else if (!StringUtils.isEmpty(app.url)) {
			AppHelper.downloadApk(app.url, app.packageName);
			ToastUtils.showToast(activity, activity.getString(R.string.gain_points_downloading));
		}
	}
}
