/*
 * Background thread that sends the version request. Its response goes through SubAppsCallback to a
 * VersionCheckListener tied to this thread's UpdateChecker.
 */
package com.dorvinia.subfm.Sub.ads;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.HttpClientUtils;

final class VersionCheckThread extends Thread {
	final UpdateChecker owner;

	VersionCheckThread(UpdateChecker owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		final SubAppsListener listener = new VersionCheckListener(this);
		
		try {
			HttpClientUtils.sendRequest("http://app.fmserver.example/setting/version", CryptUtils.getAppId(), null, new SubAppsCallback(listener));
		} catch (Exception e) {
			// A failure to send is reported as result 3, which UpdateHandler turns into the
			// no-network toast for forced checks.
			listener.onResult(3);
			Logger.logError(e);
		}	
		super.run();
	}
}
