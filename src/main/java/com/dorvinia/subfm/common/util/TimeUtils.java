package com.dorvinia.subfm.common.util;

import android.os.Environment;
import android.os.SystemClock;

/**
 * Clock helpers: wall clock (ms / s), monotonic ticks, and the server time offset.
 */
public final class TimeUtils {

    /** server time minus local time, in ms; set by the session sign-in */
    private static volatile long serverTimeOffset = 0L;

    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static long elapsedSince(long t) {
        return now() - t;
    }

    public static long ticks() {
        // Monotonic since boot, deep sleep included; use it for intervals, not wall time.
        return SystemClock.elapsedRealtime();
    }

    public static long ticksSince(long t) {
        return ticks() - t;
    }

    public static long seconds() {
        return now() / 1000L;
    }

    /** @param t the server's time; values below 10^11 are taken as seconds, otherwise ms */
    public static void setServerTime(long t) {
        // Example: 1700000000 is below 10^11, so it becomes 1700000000000 ms; 1700000000000 is
        // kept as is.
        long ms = t < 100000000000L ? t * 1000L : t;
        // Positive when the server clock is ahead of this device.
        serverTimeOffset = ms - now();
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
