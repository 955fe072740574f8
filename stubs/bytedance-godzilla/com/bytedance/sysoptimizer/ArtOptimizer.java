package com.bytedance.sysoptimizer;

import android.content.Context;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: they patch the runtime from native code, which is not rebuilt, so this does nothing. */
public final class ArtOptimizer {
    private ArtOptimizer() {
    }

    public static void optSuspendTimeout(Context context) {
    }
}
