package com.bytedance.sysoptimizer;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: they patch the runtime from native code, which is not rebuilt, so this does nothing. */
public final class SysOptimizer {
    private SysOptimizer() {
    }

    public static void hookOptimizerEnable() {
    }
}
