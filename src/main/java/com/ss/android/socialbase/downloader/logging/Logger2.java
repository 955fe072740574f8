package com.ss.android.socialbase.downloader.logging;

import android.util.Log;

/**
 * The downloader's log: lines of a task (its id, method, message) to logcat while enabled.
 */
public final class Logger2 {
    private static volatile boolean enabled;

    private Logger2() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, int id, String method, String message) {
        if (enabled) {
            Log.d(tag, "[" + id + "] " + method + ": " + message);
        }
    }
}
