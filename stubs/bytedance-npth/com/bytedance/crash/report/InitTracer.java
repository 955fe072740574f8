package com.bytedance.crash.report;

import android.os.SystemClock;
import android.util.Log;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: records how long each step of the SDK's start took; kept in the log. */
public final class InitTracer {
    private InitTracer() {
    }

    public static void trace(String step) {
        Log.i("NPTH", "init step " + step + " at " + SystemClock.uptimeMillis());
    }
}
