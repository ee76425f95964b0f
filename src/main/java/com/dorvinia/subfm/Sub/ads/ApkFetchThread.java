/*
 * Background thread that downloads the update APK named in an UpdateInfo into a fixed file in the
 * download directory. An UpdateNotification built from the owning activity is handed to
 * FileUtils.downloadFile along with it. Invalid URLs are skipped and any exception is logged.
 */
package com.dorvinia.subfm.Sub.ads;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.R;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.FileUtils;

import java.io.File;

final class ApkFetchThread extends Thread {
	final ApkFetchTask task;
	
	ApkFetchThread(ApkFetchTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		try {
			// An invalid URL ends the thread quietly, without creating a notification.
			if ( FileUtils.isValidUrl(task.info.url) ) {
				File apkFile = new File(App.getDataCenter().getDownloadPath(), "BaiJiaJiangTan.apk");
				// The notification gets the absolute file path, the app name string and the id
				// 1001, and is passed as downloadFile's third argument.
				UpdateNotification updateDialog = new UpdateNotification(task.owner.activity, apkFile.getAbsolutePath(), task.owner.activity.getResources().getString(R.string.app_name), 1001);		
				// Deleted before downloading so the new file is not mixed with an older copy.
				if ( apkFile.exists() ) {
					apkFile.delete();
				}
				FileUtils.downloadFile(task.info.url, apkFile, updateDialog);
			}
		} catch (Exception e) {
			Logger.logError(e);
		}
		
	}	
}
