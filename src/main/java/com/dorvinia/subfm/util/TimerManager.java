/*
 * start stores a deadline on the monotonic clock, saves the wall-clock start and length, and
 * begins a chain of ticks on the main looper, each of which notifies listeners and either reposts
 * itself or, at the deadline, pauses the player. The first getInstance rebuilds the deadline from
 * the saved values. Start, cancel and expiry each rewrite the saved values, and a value of 0 tells
 * listeners the timer is off.
 */
package com.dorvinia.subfm.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dorvinia.subfm.audioengine.PlayerManager;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.util.database.TimerPrefs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 睡眠定时器：每秒在主线程告诉监听者剩余时间，到时暂停播放；开始时间（墙上时间）与时长保存在 TimerPrefs，重启后继续
 */
public final class TimerManager {
	static final long TICK_MS = 1000L;

	private static TimerManager instance;

	/**
	 * Copy-on-write lets a listener register or unregister from inside a callback without
	 * disturbing notifyListeners.
	 */
	private final List<TimerListener> listeners = new CopyOnWriteArrayList<TimerListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * One shared runnable, so removeCallbacks(ticker) drops whichever tick is pending.
	 */
	private final Runnable ticker = new TimerTick(this);
	/** 到时的 SystemClock.elapsedRealtime()，没有定时为 0 */
	private long endTime = 0L;

	private TimerManager() {
	}

	public static synchronized TimerManager getInstance() {
		if (instance == null) {
			instance = new TimerManager();
			instance.restore();
		}
		return instance;
	}

	public void register(TimerListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregister(TimerListener listener) {
		listeners.remove(listener);
	}

	/** 开始（或重新开始）定时：durationMs 后暂停播放；position 是所选的列表行 */
	public void start(long durationMs, int position) {
		if (durationMs <= 0) {
			cancel();
			return;
		}
		long now = System.currentTimeMillis();
		synchronized (this) {
			// elapsedRealtime ignores wall-clock changes but restarts at boot, which is why the
			// wall-clock time is what gets saved.
			this.endTime = SystemClock.elapsedRealtime() + durationMs;
		}
		TimerPrefs.saveTimer(now, durationMs, position);
		handler.removeCallbacks(ticker);
		tick();
	}

	/** 关闭定时 */
	public void cancel() {
		synchronized (this) {
			this.endTime = 0L;
		}
		TimerPrefs.saveTimer(0L, 0L, 0);
		handler.removeCallbacks(ticker);
		notifyListeners(0L);
	}

	/** 剩余毫秒数，没有定时为 0 */
	public synchronized long getRemaining() {
		if (endTime <= 0L) {
			return 0L;
		}
		return Math.max(0L, endTime - SystemClock.elapsedRealtime());
	}

	public synchronized boolean isRunning() {
		return endTime > 0L;
	}

	final void tick() {
		long remaining = getRemaining();
		if (!isRunning()) {
			return;
		}
		if (remaining <= 0L) {
			Logger.info("sleep timer expired, pause playing");
			synchronized (this) {
				endTime = 0L;
			}
			TimerPrefs.saveTimer(0L, 0L, 0);
			PlayerManager.getInstance().pause();
			notifyListeners(0L);
			return;
		}
		notifyListeners(remaining);
		// With 2300 ms left, the ticks wait 1000, 1000, then 300 ms, so the last one lands on the
		// deadline.
		handler.postDelayed(ticker, Math.min(TICK_MS, remaining));
	}

	private void restore() {
		try {
			long lastTime = TimerPrefs.getTimerLastTime();
			long leftTime = TimerPrefs.getTimerLeftTime();
			if (lastTime > 0L && leftTime > 0L) {
				// For example, with a saved start T and length 600000 ms and a restart at T +
				// 240000, 360000 ms remain, re-anchored to the monotonic clock; 0 or less means
				// the timer ran out meanwhile, and the saved values are cleared.
				long remaining = lastTime + leftTime - System.currentTimeMillis();
				if (remaining > 0L) {
					endTime = SystemClock.elapsedRealtime() + remaining;
					handler.post(ticker);
				} else {
					TimerPrefs.saveTimer(0L, 0L, 0);
				}
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	private void notifyListeners(long remaining) {
		for (TimerListener listener : listeners) {
			listener.onTimerTick(remaining);
		}
	}
}
