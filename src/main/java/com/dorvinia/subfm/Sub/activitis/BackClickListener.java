/*
 * Closes the given activity when the title bar's back button is clicked.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏的返回按钮
 */
final class BackClickListener implements View.OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
