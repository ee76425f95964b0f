/*
 * Opens a list dialog of the timer choices from resources. The chosen row goes to
 * TimerChoiceListener, whose MINUTES table must stay in the same order as that array.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.view.View;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.dialog.ActivityDialogHolder;
import com.dorvinia.subfm.dialog.DialogFactory;

/**
 * 睡眠定时：选择时长（第一行"关闭"），然后开始或关闭 TimerManager
 */
final class TimerClickListener implements View.OnClickListener {
	final SubSettingActivity activity;

	TimerClickListener(SubSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String[] items = activity.getResources().getStringArray(R.array.settings_timer_choices);
		new ActivityDialogHolder(activity, DialogFactory.createListDialog(activity,
				activity.getString(R.string.settings_timer_title), items, new TimerChoiceListener(activity))).show();
	}
}
