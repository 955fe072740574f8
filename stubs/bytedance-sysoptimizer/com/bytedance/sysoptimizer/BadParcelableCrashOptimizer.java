package com.bytedance.sysoptimizer;

import android.content.Context;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: the fix for crashes on unreadable parcels patches the runtime from native code, which is not rebuilt, so this does nothing. */
public final class BadParcelableCrashOptimizer {
    private BadParcelableCrashOptimizer() {
    }

    public static void fix(Context context) {
    }
}
