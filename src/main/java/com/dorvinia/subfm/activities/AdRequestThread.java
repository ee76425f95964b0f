/*
 * Runs AdManager.requestAd off the main thread so the launch screen does not wait for the network.
 */
package com.dorvinia.subfm.activities;

import com.dorvinia.subfm.Sub.ads.AdManager;

/**
 * 在后台线程请求并缓存开机广告
 */
final class AdRequestThread extends Thread {
	@Override
	public final void run() {
		AdManager.requestAd();
	}
}
