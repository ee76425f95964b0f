/*
 * Runs PointManager.incrementPoints for the given action type on its own thread, off the UI
 * thread.
 */
package com.dorvinia.subfm.Sub.activitis;

import com.dorvinia.subfm.Sub.ads.PointManager;

/**
 * 在后台线程加积分：1 分享节目，2 安装推荐应用
 */
final class PointsIncrementThread extends Thread {
	final int actionType;

	PointsIncrementThread(int actionType) {
		this.actionType = actionType;
	}

	@Override
	public final void run() {
		PointManager.incrementPoints(actionType);
	}
}
