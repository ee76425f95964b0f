/*
 * Asks for confirmation before clearing the download directory, names the path in the message, and
 * runs ClearCacheTask only from the OK button.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.view.View;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.R;
import com.dorvinia.subfm.dialog.ActivityDialogHolder;
import com.dorvinia.subfm.dialog.DialogFactory;

/**
 * 清除缓存：确认后删除下载目录中的文件
 */
final class ClearCacheClickListener implements View.OnClickListener {
	final SubSettingActivity activity;

	ClearCacheClickListener(SubSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Read once at click time and shared by the message and the task, so both refer to the
		// same directory.
		String path = App.getDataCenter().getDownloadPath();
		new ActivityDialogHolder(activity, DialogFactory.createThreeButtonDialog(activity,
				activity.getString(R.string.settings_clean_cache_title),
				activity.getString(R.string.settings_clean_cache_message, path),
				activity.getString(R.string.dialog_cancel), null,
				activity.getString(R.string.dialog_ok), new ClearCacheTask(activity, path))).show();
	}
}
