package com.bytedance.apm.trace.scroll;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for the APM SDK's list scroll tracing (the maker's, not served): start() opens a
 * scroll span for the scene (a second start while one is open keeps the first), stop() closes it
 * and logs how long the list moved.
 */
public class ScrollTracer {
    private static final String TAG = "ScrollTracer";
    private final String scene;
    private long start = -1;

    public ScrollTracer(String scene, boolean unused) {
        this.scene = scene;
    }

    public void start() {
        if (start < 0) {
            start = SystemClock.uptimeMillis();
        }
    }

    public void stop() {
        if (start >= 0) {
            Log.d(TAG, scene + " scrolled for " + (SystemClock.uptimeMillis() - start) + " ms");
            start = -1;
        }
    }
}
