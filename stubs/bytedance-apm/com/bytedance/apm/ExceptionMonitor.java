package com.bytedance.apm;

import android.util.Log;

/** Stand-in for part of the maker's APM SDK, which is not served: the APM's own faults, written to the error log. */
public final class ExceptionMonitor {
    private static final ExceptionMonitor INSTANCE = new ExceptionMonitor();

    private ExceptionMonitor() {
    }

    public static ExceptionMonitor getInstance() {
        return INSTANCE;
    }

    public void report(Throwable throwable, String tag) {
        Log.e("APM", tag, throwable);
    }
}
