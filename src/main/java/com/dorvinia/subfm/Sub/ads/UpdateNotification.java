/*
 * Keeps one status-bar notification, keyed by notifyId, in step with a download. onStart shows an
 * ongoing bar, onProgress updates it once per whole percent, and onFinish replaces it with a
 * dismissible message; the success message opens AppHelper's update intent. Every state goes
 * through show, which builds the notification on a low-importance channel on API 26 and above and
 * logs failures instead of throwing them.
 */
package com.dorvinia.subfm.Sub.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.base.log.Logger;

/**
 * 升级包下载的通知栏提示：FileUtils.downloadFile 下载时报告进度，完成后点击通知安装
 */
public final class UpdateNotification {
	static final String CHANNEL_ID = "sub_update";

	final Context context;
	final String title;
	final int notifyId;
	/**
	 * Starts at -1 so the first onProgress call, even at 0%, posts an update; onStart resets it
	 * for each new download.
	 */
	private int lastPercent = -1;

	public UpdateNotification(Context context, String apkPath, String title, int notifyId) {
		// Prefers the application context, so a long-lived instance does not keep an activity
		// alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.title = title;
		this.notifyId = notifyId;
	}

	/** 开始下载（total 为总字节数，未知时 <= 0） */
	public final void onStart(long total) {
		lastPercent = -1;
		show(context.getString(R.string.sub_update_downloading), 0, total <= 0, true, null);
	}

	/** 已下载 done 字节，共 total 字节；每变化一个百分点更新一次 */
	public final void onProgress(long done, long total) {
		if (total <= 0) {
			return;
		}
		// Integer percent: for example, 512000 of 2048000 bytes gives 25. Multiplying before
		// dividing keeps precision, and long arithmetic avoids overflow on large files.
		int percent = (int) (done * 100L / total);
		if (percent != lastPercent) {
			lastPercent = percent;
			show(context.getString(R.string.sub_update_downloading) + " " + percent + "%", percent, false, true, null);
		}
	}

	/** 下载结束：成功时通知的点击意图是升级通知（AppHelper.createUpdateIntent），启动界面据此打开安装界面 */
	public final void onFinish(boolean success) {
		if (success) {
			Intent update = AppHelper.createUpdateIntent(context, 1);
			// notifyId doubles as the PendingIntent request code, so each notification keeps its
			// own intent; FLAG_IMMUTABLE is mandatory for PendingIntents on recent Android
			// versions.
			PendingIntent pi = PendingIntent.getActivity(context, notifyId, update, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			show(context.getString(R.string.sub_update_downloaded), 100, false, false, pi);
		} else {
			show(context.getString(R.string.sub_update_download_failed), 0, false, false, null);
		}
	}

	private void show(String text, int percent, boolean indeterminate, boolean ongoing, PendingIntent contentIntent) {
		try {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm == null) {
				return;
			}
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				// Creating a channel that already exists only refreshes its name, so repeating
				// this on every update does no harm.
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
				builder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentTitle(title)
					.setContentText(text)
					.setOngoing(ongoing)
					.setAutoCancel(!ongoing);
			if (ongoing) {
				builder.setProgress(100, percent, indeterminate);
			}
			if (contentIntent != null) {
				builder.setContentIntent(contentIntent);
			}
			nm.notify(notifyId, builder.build());
		} catch (Exception e) {
			Logger.logError(e);
		}
	}
}
