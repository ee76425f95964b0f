package com.dorvinia.subfm.activities;

import android.content.DialogInterface;

/**
 * 列表对话框的点击：把行号交给 ChoiceCallback（"取消"行已由 ListItemClick 过滤）
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	final ChoiceCallback callback;

	public DialogClickListener(BaseActivity activity, ChoiceCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A null callback makes the click do nothing here.
		if (callback != null) {
			callback.onChoose(which);
		}
	}
}
