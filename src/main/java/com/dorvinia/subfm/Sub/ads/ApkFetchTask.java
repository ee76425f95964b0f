/*
 * Dialog action that starts an ApkFetchThread for the chosen UpdateInfo, so the download runs off
 * the calling thread.
 */
package com.dorvinia.subfm.Sub.ads;

import com.dorvinia.subfm.model.UpdateInfo;

final class ApkFetchTask implements Runnable {
	final UpdateChecker owner;
	final UpdateInfo info;
	
	ApkFetchTask(UpdateChecker owner, UpdateInfo info) {
		this.owner = owner;
		this.info = info;
	}
	
	@Override
	public final void run() {
		ApkFetchThread thread = new ApkFetchThread(this);
		thread.start();
	}	
}
