/*
 * Wraps android.util.Log for the whole app. Every level shares TAG and the private format helper.
 * The many alias methods only forward to debug or to an error overload, so each public call ends
 * in Log.d, Log.i, Log.w or Log.e. The report methods skip formatting and prefix their text
 * instead.
 */
package com.dorvinia.subfm.base.log;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The app's one logger. All output goes through android.util.Log under one tag.
 * Messages are formatted only when arguments are given; a bad format logs the raw text.
 */
public final class Logger {

    /**
     * Public so that logcat output can be filtered by this single tag.
     */
    public static final String TAG = "SubFM";

    private Logger() {
    }

    private static String format(String fmt, Object... args) {
        // A null format logs the literal text "null" rather than throwing.
        if (fmt == null) {
            return "null";
        }
        // Without arguments the text is logged as it stands. For example, debug("50% done") prints
        // literally instead of being parsed as a format string.
        if (args == null || args.length == 0) {
            return fmt;
        }
        // A mismatch such as "%d" given a String throws an IllegalFormatException. The raw format
        // text is then logged and the arguments are lost.
        try {
            return String.format(fmt, args);
        } catch (IllegalFormatException e) {
            return fmt;
        }
    }

    // ---- debug ----
    public static void debug(String fmt, Object... args) {
        Log.d(TAG, format(fmt, args));
    }

    public static void logDebug(String fmt, Object... args) {
        debug(fmt, args);
    }

    public static void log(String fmt, Object... args) {
        debug(fmt, args);
    }

    public static void logFormat(String fmt, Object... args) {
        debug(fmt, args);
    }

    // ---- info / warn ----
    public static void info(String fmt, Object... args) {
        Log.i(TAG, format(fmt, args));
    }

    public static void warn(String fmt, Object... args) {
        Log.w(TAG, format(fmt, args));
    }

    // ---- error ----
    public static void error(String fmt, Object... args) {
        Log.e(TAG, format(fmt, args));
    }

    public static void e(String fmt, Object... args) {
        error(fmt, args);
    }

    public static void error(Throwable t) {
        // The message is the throwable's toString (or "null"), and its stack trace is attached as
        // the third Log argument.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        error(t);
    }

    public static void exception(Throwable t) {
        error(t);
    }

    public static void printException(Throwable t) {
        error(t);
    }

    public static void logError(Throwable t) {
        error(t);
    }

    public static void error(Throwable t, String fmt, Object... args) {
        Log.e(TAG, format(fmt, args), t);
    }

    public static void logException(Throwable t, String fmt, Object... args) {
        error(t, fmt, args);
    }

    public static void exceptionFormat(Throwable t, String fmt, Object... args) {
        error(t, fmt, args);
    }

    // ---- error reports (argument order: message first) ----
    public static void reportError(String msg) {
        // The message is concatenated, not formatted, so a '%' in msg is kept and a null msg
        // prints as "null".
        Log.e(TAG, "report: " + msg);
    }

    public static void reportError(String msg, Throwable t) {
        Log.e(TAG, "report: " + msg, t);
    }
}
