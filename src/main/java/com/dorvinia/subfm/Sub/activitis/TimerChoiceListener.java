/*
 * Turns a choice in the timer dialog into a TimerManager call, then follows a started timer with a
 * further dialog.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.content.DialogInterface;

import com.dorvinia.subfm.dialog.ActivityDialogHolder;
import com.dorvinia.subfm.dialog.TimerDialogFactory;
import com.dorvinia.subfm.util.TimerManager;

/**
 * 选中定时时长：0 行关闭定时，其它行按 MINUTES 开始定时，并提示可以赚积分
 */
final class TimerChoiceListener implements DialogInterface.OnClickListener {
	/** 与 R.array.settings_timer_choices 同序的分钟数 */
	static final int[] MINUTES = { 0, 10, 20, 30, 60, 90 };

	final SubSettingActivity activity;

	TimerChoiceListener(SubSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any index outside 1 to 5 cancels; this covers the off row 0 and any row past the end of
		// MINUTES.
		if (which <= 0 || which >= MINUTES.length) {
			TimerManager.getInstance().cancel();
			return;
		}
		// Milliseconds from minutes; e.g. row 4 gives 60 × 60 × 1000 = 3,600,000, and the row
		// index is passed along as well.
		TimerManager.getInstance().start(MINUTES[which] * 60L * 1000L, which);
		// The follow-up dialog is shown only while the activity is not finishing.
		if (!activity.isFinishing()) {
			new ActivityDialogHolder(activity, TimerDialogFactory.createTimerDialog(activity)).show();
		}
	}
}
