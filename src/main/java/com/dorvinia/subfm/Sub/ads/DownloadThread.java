/*
 * Thread that downloads a URL into a file and, only on success, posts the given callback to
 * LizhiFMApplication.handler.
 */
package com.dorvinia.subfm.Sub.ads;

import com.dorvinia.subfm.LizhiFMApplication;
import com.dorvinia.subfm.util.FileUtils;

import java.io.File;

final class DownloadThread extends Thread {

	final String url;
	final File file;
	final Runnable callback;

	DownloadThread(String url, File file, Runnable callback) {
		this.url = url;
		this.file = file;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		// The callback is not passed to downloadFile. Instead it is posted afterwards, so it runs
		// on the handler's thread and only when the download reports true. A null callback is
		// simply skipped.
		boolean success = FileUtils.downloadFile(url, file, null);
		if ( success && callback != null ) {
			LizhiFMApplication.handler.post(callback);
		}
	}
}
