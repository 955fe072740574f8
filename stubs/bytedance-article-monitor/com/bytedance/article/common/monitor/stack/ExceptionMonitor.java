package com.bytedance.article.common.monitor.stack;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the maker's exception monitor (not served): reports caught exceptions. The monitor
 * service can't be had, so each report is written to the error log.
 */
public final class ExceptionMonitor {
    private static final String TAG = "ExceptionMonitor";

    private ExceptionMonitor() {
    }

    public static void ensureNotReachHere(Throwable throwable) {
        Log.e(TAG, "not reach here", throwable);
    }

    public static void ensureNotReachHere(Throwable throwable, String message) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void reportException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static void reportException(Throwable throwable, String message) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void report(Throwable throwable, String message) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void report(Throwable throwable, String message, Map<String, String> extra) {
        Log.e(TAG, message + " " + extra, throwable);
    }
}
