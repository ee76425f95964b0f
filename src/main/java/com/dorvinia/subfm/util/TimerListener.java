/*
 * Callback that receives the sleep timer's remaining milliseconds from TimerManager.
 */
package com.dorvinia.subfm.util;

/**
 * 睡眠定时器每秒报告剩余毫秒数（<= 0 表示关闭）；在主线程回调
 */
public interface TimerListener {
	void onTimerTick(long remainingMs);
}
