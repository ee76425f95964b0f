/*
 * Background thread that fetches an APK by URL into the file AppHelper.getApkFile names for the
 * given app name. It deletes any earlier copy first, and errors are logged, not rethrown.
 */
package com.dorvinia.subfm.Sub.ads;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.FileUtils;

import java.io.File;

final class ApkDownloadThread extends Thread {
	final String fileName;
	final String url;
	
	ApkDownloadThread(String fileName, String url) {
		this.fileName = fileName;
		this.url = url;
	}
	
	@Override
	public final void run() {
		try {
			File apkFile = AppHelper.getApkFile(fileName);
			// Removing the old file first means a partial or stale copy is not left in place under
			// the same name.
			if ( apkFile.exists() ) {
				apkFile.delete();
			}
			// No callback is given, so nothing is told when the download ends.
			FileUtils.downloadFile(url, apkFile, null);
		} catch (Exception e) {
			Logger.logError(e);
		}
		
	}	
}
