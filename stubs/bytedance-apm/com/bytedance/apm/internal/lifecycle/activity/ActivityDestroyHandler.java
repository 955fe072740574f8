package com.bytedance.apm.internal.lifecycle.activity;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for part of the maker's APM SDK, which is not served: the hand-off of a destroyed
 * activity to the APM's leak watch. No leak watch runs here; the hand-off is logged.
 */
public final class ActivityDestroyHandler {
    private ActivityDestroyHandler() {
    }

    public static void onDestroy(Activity activity) {
        Log.d("ApmActivityDestroy", "destroyed: " + activity.getClass().getName());
    }
}
