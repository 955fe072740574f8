package com.bytedance.apm6.util.log;

import android.util.Log;

/** Stand-in for part of the maker's APM SDK, which is not served: the APM's log lines, to logcat. */
public final class ApmLog {
    private ApmLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
