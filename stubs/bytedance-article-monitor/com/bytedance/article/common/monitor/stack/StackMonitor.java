package com.bytedance.article.common.monitor.stack;

import android.util.Log;

/**
 * Stand-in for the maker's monitor (not served): an error report with the caller's stack, written
 * to the error log. Added by the base part.
 */
public final class StackMonitor {
    private StackMonitor() {
    }

    public static void reportError(String message) {
        Log.e("StackMonitor", message, new Throwable(message));
    }

    public static void report(String message) {
        reportError(message);
    }

    public static void reportMessage(String message) {
        reportError(message);
    }

    public static void report(Throwable t) {
        reportThrowable(t);
    }

    public static void report(Throwable t, String message) {
        Log.e("StackMonitor", message, t);
    }

    public static void reportException(Throwable t) {
        reportThrowable(t);
    }

    public static void reportThrowable(Throwable t) {
        Log.e("StackMonitor", String.valueOf(t), t);
    }
}
