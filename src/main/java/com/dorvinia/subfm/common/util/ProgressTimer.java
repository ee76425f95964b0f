package com.dorvinia.subfm.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A re-armable timer on the Looper of the thread that builds it (the main Looper if that
 * thread has none). start(ms) cancels a pending run and posts anew; when it fires it calls
 * the callback, and posts again with the same delay if the timer is looping and the callback
 * returned true.
 */
public final class ProgressTimer {

    private final ProgressCallback callback;
    private final boolean looping;
    private final Handler handler;
    private long delayMs;
    /**
     * Re-posts with the delay read at fire time, so a start(ms) while looping changes the period.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The callback always runs; a one-shot timer ignores its return value.
            if (callback.onTimerExpired() && looping) {
                handler.postDelayed(this, delayMs);
            }
        }
    };

    public ProgressTimer(ProgressCallback cb, boolean looping) {
        this.callback = cb;
        this.looping = looping;
        // A thread without a Looper falls back to the main Looper, and the callback then runs on
        // the main thread.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        this.handler = new Handler(looper);
    }

    public void start(long delayMs) {
        this.delayMs = delayMs;
        // Removing first keeps at most one tick pending, so repeated start calls never stack.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, delayMs);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
