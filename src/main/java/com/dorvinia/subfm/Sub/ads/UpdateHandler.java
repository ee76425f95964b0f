/*
 * Turns version check results into UI on the owner's handler thread. Code 100 shows an optional
 * update dialog, limited to once per 86400 seconds unless the check was forced. Code 101 shows the
 * dialog with a "later" button that forces the upgrade. Codes 102 and 103 either report "already
 * latest" or send the user to the main page, and 104 reports no network, all only for forced
 * checks. Every message, including unknown codes such as 0, ends by hiding the loading view.
 */
package com.dorvinia.subfm.Sub.ads;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.R;
import com.dorvinia.subfm.dialog.ActivityDialogHolder;
import com.dorvinia.subfm.dialog.DialogFactory;
import com.dorvinia.subfm.model.UpdateInfo;
import com.dorvinia.subfm.util.ToastUtils;

final class UpdateHandler extends Handler {
	
	final UpdateChecker owner;
	
	UpdateHandler(UpdateChecker owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			boolean show = true;
			if ( !owner.force ) {
				SharedPreferences prefs = AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0);
				// Times are stored as int seconds. For example, last 1,000,000 and now 1,050,000
				// give 50,000 < 86,400, so the dialog is suppressed. A stored 0 means it was never
				// shown.
				int lastTimeStamp = prefs.getInt("sub_show_update_dialog_time_stamp", 0);
				if ( lastTimeStamp > 0 ) {
					int currentTimeStamp = (int)(System.currentTimeMillis() / 1000);
					if ( (currentTimeStamp - lastTimeStamp) < 86400 ) {
						show = false;
					}
				}
			}
			if ( show ) {
				UpdateInfo info = (UpdateInfo)msg.obj;
				new ActivityDialogHolder(owner.activity, DialogFactory.createThreeButtonDialog(owner.activity, owner.activity.getString(R.string.sub_update_title), owner.activity.getString(R.string.sub_new_version_feature) + info.content + 
						owner.activity.getString(R.string.sub_new_version_notice) + "\r\n\n", owner.activity.getString(R.string.later_update), new ShowDialogRunnable(owner,false), owner.activity.getString(R.string.update_immediately), new ApkFetchTask(owner, info))).show();
				
				// The timestamp is written only when the dialog is actually shown, so a suppressed
				// check does not extend the wait.
				int currentTimeStamp = (int)(System.currentTimeMillis() / 1000);
				SharedPreferences prefs = AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0);
				prefs.edit().putInt("sub_show_update_dialog_time_stamp", currentTimeStamp).commit();
				
			}
			
			break;
		case 101:
			// Same dialog as 100 but with no daily limit, and "later" runs forceUpgrade.
			UpdateInfo forceInfo = (UpdateInfo)msg.obj;
			new ActivityDialogHolder(owner.activity, DialogFactory.createThreeButtonDialog(owner.activity, owner.activity.getString(R.string.sub_update_title), owner.activity.getString(R.string.sub_new_version_feature) + forceInfo.content + 
					owner.activity.getString(R.string.sub_new_version_notice) + "\r\n\n", owner.activity.getString(R.string.later_update), new ShowDialogRunnable(owner,true), owner.activity.getString(R.string.update_immediately), new ApkFetchTask(owner, forceInfo))).show();
			break;
		case 102:
			// Background checks stay silent here. Only a forced check reports or redirects.
			if ( owner.force ) {
				if ( AppHelper.isInstalled("com.dorvinia.lizhifm") ) {
					ToastUtils.showToast(owner.activity, owner.activity.getString(R.string.sub_already_new));
				} else {
					UmsAgent.onEvent(owner.activity, "update_to_main_app");
					owner.activity.showMainPage();
				}
			}
			break;
		case 103:
			if ( owner.force ) {
				if ( AppHelper.isInstalled("com.dorvinia.lizhifm") ) {
					ToastUtils.showToast(owner.activity, owner.activity.getString(R.string.sub_already_new));
				} else {
					UmsAgent.onEvent(owner.activity, "update_to_main_app");
					owner.activity.showMainPage();
				}
			}
			break;
		case 104:
			if ( owner.force ) {
				ToastUtils.showToast(owner.activity, owner.activity.getString(R.string.no_network));
			}
		}
		// Runs after every case, including 104, which ends the switch with no break of its own.
		owner.activity.hideLoading();
	}
}
