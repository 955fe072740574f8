package com.bytedance.sysoptimizer;

import android.content.Context;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: the fix for crashes of layouts inflated off the main thread patches the runtime from native code, which is not rebuilt, so this does nothing. */
public final class LayoutInflaterAsyncCrashOptimizer {
    private LayoutInflaterAsyncCrashOptimizer() {
    }

    public static void fix(Context context) {
    }
}
