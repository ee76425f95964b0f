/*
 * Opens a mail composer addressed to the feedback address with a preset subject. When no app
 * handles the mailto intent, it shows that address in a dialog instead.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.dialog.ActivityDialogHolder;
import com.dorvinia.subfm.dialog.DialogFactory;

/**
 * 意见反馈：给反馈地址写邮件；没有邮件应用时显示反馈地址
 */
final class FeedbackClickListener implements View.OnClickListener {
	final SubSettingActivity activity;

	FeedbackClickListener(SubSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.settings_feedback_address)));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.settings_feedback_subject));
		// resolveActivity avoids starting an intent that nothing handles; the catch covers a
		// handler that cannot be started after all.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			try {
				activity.startActivity(intent);
				// Returns only when the mail app started, so the fallback dialog appears in every
				// other case.
				return;
			} catch (ActivityNotFoundException e) {
				Logger.logException(e);
			}
		}
		// 没有邮件应用：告诉用户反馈地址
		new ActivityDialogHolder(activity, DialogFactory.createMessageDialog(activity, activity.getString(R.string.settings_button_feedback),
				activity.getString(R.string.settings_feedback_none, activity.getString(R.string.settings_feedback_address)))).show();
	}
}
