package com.bytedance.article.common.monitor;

import android.util.Log;

/**
 * Stand-in for the maker's monitor (not served): the monitor's own log lines, written to the
 * Android log. Added by the crash part.
 */
public final class MonitorLog {
    private MonitorLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
