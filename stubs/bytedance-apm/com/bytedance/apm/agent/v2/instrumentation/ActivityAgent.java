package com.bytedance.apm.agent.v2.instrumentation;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the APM SDK's page tracing (the maker's, not served): the instrumented lifecycle
 * methods of a screen report their start and end, and each method's duration is logged.
 */
public final class ActivityAgent {
    private static final String TAG = "ActivityAgent";
    private static final Map<String, Long> STARTS = new HashMap<>();

    private ActivityAgent() {
    }

    public static synchronized void onTrace(String activityName, String methodName, boolean isStart) {
        String key = activityName + "#" + methodName;
        if (isStart) {
            STARTS.put(key, SystemClock.uptimeMillis());
            return;
        }
        Long start = STARTS.remove(key);
        if (start != null) {
            Log.d(TAG, key + " took " + (SystemClock.uptimeMillis() - start) + " ms");
        }
    }
}
