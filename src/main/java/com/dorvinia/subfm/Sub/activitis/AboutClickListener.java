/*
 * Shows the about dialog with the installed version name, and adds a button to it that leads to
 * the full edition.
 */
package com.dorvinia.subfm.Sub.activitis;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.dialog.ActivityDialogHolder;
import com.dorvinia.subfm.dialog.DialogFactory;
import com.dorvinia.subfm.dialog.InstallFullEditionClick;

/**
 * 关于：版本说明；对话框另有"获取完整版"按钮
 */
final class AboutClickListener implements View.OnClickListener {
	final SubSettingActivity activity;

	AboutClickListener(SubSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Stays empty when the package lookup throws or has no version name, so the message string
		// still formats.
		String version = "";
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			version = info.versionName != null ? info.versionName : "";
		} catch (Exception e) {
			Logger.logException(e);
		}
		Dialog dialog = DialogFactory.createMessageDialog(activity, activity.getString(R.string.settings_about_title),
				activity.getString(R.string.settings_about_message, version));
		// The extra button is added to the same parent as the OK button, so the dialog layout must
		// contain pos_btn.
		View okButton = dialog.findViewById(R.id.pos_btn);
		Button fullEdition = new Button(activity);
		fullEdition.setText(R.string.update_to_main_app);
		// Full width and wrapped height, placed after the dialog's existing buttons in that
		// parent.
		fullEdition.setOnClickListener(new InstallFullEditionClick(activity));
		((ViewGroup) okButton.getParent()).addView(fullEdition, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		new ActivityDialogHolder(activity, dialog).show();
	}
}
