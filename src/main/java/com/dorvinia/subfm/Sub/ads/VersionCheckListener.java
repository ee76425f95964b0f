/*
 * Maps version check result codes to UpdateHandler messages. Result 1 reads the version JSON
 * stored in preferences under sub_check_version and picks a message by its type. Results 2 and 3
 * map to 103 and 104. Any other result code sends nothing.
 */
package com.dorvinia.subfm.Sub.ads;

import android.content.SharedPreferences;
import android.os.Message;

import com.dorvinia.subfm.AppIntents;
import com.dorvinia.subfm.model.UpdateInfo;
import com.dorvinia.subfm.util.StringUtils;

final class VersionCheckListener implements SubAppsListener {
	final VersionCheckThread owner;

	VersionCheckListener(VersionCheckThread owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(int resultCode) {
		switch ( resultCode ) { 
		case 1:
			UpdateChecker checker = owner.owner;
			SharedPreferences prefs = AppIntents.appContext.getSharedPreferences(AppIntents.getPreferencesName(), 0);		
			String versionInfo = prefs.getString("sub_check_version", null);		
			// An empty or missing stored value, or an UpdateInfo with an empty url, falls through
			// to the empty message below.
			if ( !StringUtils.isEmpty(versionInfo) ) {
				UpdateInfo info = UpdateInfo.parse(versionInfo);
				if ( !StringUtils.isEmpty(info.url) ) {
					Message message = new Message();
					// Type 0 maps to 102 (no update), 1 to 100 (optional) and 2 to 101 (forced).
					// Any other type leaves what at 0, so the handler only hides the loading.
					switch ( info.type ) {
					case 0:
						message.what = 102;
						break;
					case 1:
						message.what = 100;
						break;
					case 2:
						message.what = 101;
						break;
					default:
						break;
					}
					message.obj = info;
					checker.handler.sendMessage(message);
					// This break leaves the outer switch, so the empty message below is not sent
					// as well.
					break;
				}
			}
			checker.handler.sendEmptyMessage(0); // no version to offer: the handler only hides the loading
			break;
		case 2:
			UpdateChecker checker2 = owner.owner;
			Message message2 = new Message();
			message2.what = 103;
			checker2.handler.sendMessage(message2);
			break;
		case 3:
			UpdateChecker checker3 = owner.owner;
			Message message3 = new Message();
			message3.what = 104;
			checker3.handler.sendMessage(message3);
			break;
		}		
	}		
}
