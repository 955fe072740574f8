package com.bytedance.sysoptimizer;

import android.content.Context;

/** Stand-in for the maker's native system optimizers (sysoptimizer), which are not served: the heap and garbage-collection tuning is done in native code, which is not rebuilt, so this does nothing. */
public final class HeapGCOptimizer {
    private HeapGCOptimizer() {
    }

    public static void heapOptimizeSwitchOff(boolean off) {
    }

    public static void heapExpand(Context context, int sizeMb, boolean force) {
    }

    public static void optimize(Context context, float growthLimit, float minFree, float maxFree) {
    }
}
