package com.bytedance.sysoptimizer;

import android.content.Context;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: the fix for crashes on unreadable parcels patches the runtime from native code, which is not rebuilt, so fix only keeps the application context for getContext. */
public final class BadParcelableCrashOptimizer {
    private static volatile Context context;

    private BadParcelableCrashOptimizer() {
    }

    public static void fix(Context app) {
        context = app.getApplicationContext();
    }

    /** The application context fix kept (null until then): screens set it as a bundle's class loader source. */
    public static Context getContext() {
        return context;
    }
}
