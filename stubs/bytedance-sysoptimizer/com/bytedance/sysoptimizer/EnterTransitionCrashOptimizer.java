package com.bytedance.sysoptimizer;

import android.content.Context;

/**
 * Stand-in for the maker's system optimizer library (not served): the enter-transition crash
 * fix. fix keeps the application context; getContext hands it back to the screens that flush an
 * enter transition's pending work when the fix is on (null until then). No framework internals
 * are patched here.
 */
public final class EnterTransitionCrashOptimizer {
    private static volatile Context context;

    private EnterTransitionCrashOptimizer() {
    }

    public static void fix(Context app) {
        context = app.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
