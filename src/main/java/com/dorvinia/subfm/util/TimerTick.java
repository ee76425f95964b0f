/*
 * Runnable that TimerManager posts to its handler; each run performs one tick.
 */
package com.dorvinia.subfm.util;

/**
 * 定时器的每秒一跳
 */
final class TimerTick implements Runnable {
	final TimerManager owner;

	TimerTick(TimerManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.tick();
	}
}
