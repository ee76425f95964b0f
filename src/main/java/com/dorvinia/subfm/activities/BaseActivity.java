/*
 * Base activity that owns two kinds of dialog: one tracked loading dialog, replaced on each
 * showLoading, and the public dialogs list, which other classes fill. onDestroy dismisses both
 * before the window goes away. It also offers helpers to open the settings screen and to send the
 * user to another app's store page or download address.
 */
package com.dorvinia.subfm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.Sub.activitis.SubSettingActivity;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.dialog.CancelCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类：管理通过 ActivityDialogHolder 显示的对话框与"加载中"对话框
 */
public class BaseActivity extends Activity {
	/** 通过 ActivityDialogHolder 显示、尚未关闭的对话框 */
	public List<Dialog> dialogs = new ArrayList<Dialog>();

	private ProgressDialog loadingDialog;

	/** 显示"加载中"对话框；取消时执行 onCancel */
	public void showLoading(String msg, boolean cancelable, Runnable onCancel) {
		// Showing a dialog on a finishing activity would fail to attach its window, so the call is
		// ignored and onCancel never runs.
		if (isFinishing()) {
			return;
		}
		// Only one loading dialog is kept; any earlier one is dismissed before it is replaced.
		hideLoading();
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		if (onCancel != null) {
			dialog.setOnCancelListener(new CancelCallback(onCancel));
		}
		loadingDialog = dialog;
		dialog.show();
	}

	/** 关闭"加载中"对话框（没有显示时什么也不做） */
	public void hideLoading() {
		ProgressDialog dialog = loadingDialog;
		// The field is cleared before dismissing, so a repeated call, or an exception from
		// dismiss, leaves no stale reference.
		loadingDialog = null;
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/** 完整版（com.dorvinia.lizhifm）未安装：打开它的应用市场页面，没有市场时打开下载地址 */
	public void showMainPage() {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorvinia.lizhifm"));
		market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// resolveActivity checks for a store app first; if none handles the market scheme, the web
		// address is opened instead.
		if (market.resolveActivity(getPackageManager()) != null) {
			startActivity(market);
			return;
		}
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.main_app_url)));
		web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(web);
		} catch (ActivityNotFoundException e) {
			Logger.logException(e);
		}
	}

	/** 首页标题栏的"设置"按钮（布局中 android:onClick="openSettings"） */
	public void openSettings(View view) {
		startActivity(SubSettingActivity.createIntent(this));
	}

	@Override
	protected void onDestroy() {
		hideLoading();
		// Iterates over a copy, so changes made to the list while dialogs are dismissed do not
		// break the loop.
		for (Dialog dialog : new ArrayList<Dialog>(dialogs)) {
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		dialogs.clear();
		super.onDestroy();
	}
}
