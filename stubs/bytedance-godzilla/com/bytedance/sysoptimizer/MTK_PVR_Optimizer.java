package com.bytedance.sysoptimizer;

import android.content.Context;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: they patch the runtime from native code, which is not rebuilt, so this does nothing. */
public final class MTK_PVR_Optimizer {
    private MTK_PVR_Optimizer() {
    }

    public static void setAlwaysCatchSIGSEGV(boolean always) {
    }

    public static void enable(Context context) {
    }
}
