/*
 * Measures the time between paired start and stop calls on one thread and logs it at debug level;
 * traces and timings use separate slots, so one of each can be open at once.
 */
package com.dorvinia.subfm.util;

import android.os.SystemClock;

import com.dorvinia.subfm.base.log.Logger;

/**
 * Debug tracing and timing of a unit of work (one per thread).
 */
public final class TraceUtils {

    private static final ThreadLocal<Long> traceStart = new ThreadLocal<Long>();
    private static final ThreadLocal<Long> timingStart = new ThreadLocal<Long>();

    private TraceUtils() {
    }

    public static void startTrace() {
        traceStart.set(SystemClock.elapsedRealtime());
        Logger.debug("trace start on thread " + Thread.currentThread().getName());
    }

    public static void startTiming() {
        timingStart.set(SystemClock.elapsedRealtime());
    }

    public static void stopTrace() {
        // A stop with no start on this thread finds null and logs nothing; remove clears the slot,
        // so a second stop is silent too.
        Long start = traceStart.get();
        traceStart.remove();
        if (start != null) {
            Logger.debug("trace stop on thread %s after %d ms", Thread.currentThread().getName(), SystemClock.elapsedRealtime() - start);
        }
    }

    public static void stopTiming() {
        Long start = timingStart.get();
        timingStart.remove();
        if (start != null) {
            Logger.debug("timing: %d ms", SystemClock.elapsedRealtime() - start);
        }
    }
}
