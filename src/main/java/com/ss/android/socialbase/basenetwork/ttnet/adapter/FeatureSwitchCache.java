/*
 * Process-wide table of boolean switches keyed by an int. RequestParamsProcessor reads it with a
 * request argument's hash code.
 */
package com.ss.android.socialbase.basenetwork.ttnet.adapter;

import android.util.SparseArray;

public class FeatureSwitchCache {
    private static FeatureSwitchCache instance;
    /**
     * Every access synchronizes on this SparseArray, because SparseArray itself does not
     * synchronize.
     */
    private SparseArray<Boolean> flags = new SparseArray<>();

    private FeatureSwitchCache() {

    }

    public static FeatureSwitchCache getInstance() {
        if (instance == null) {
            synchronized (FeatureSwitchCache.class) {
                if (instance == null) {
                    instance = new FeatureSwitchCache();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled(int hashCode) {
        synchronized (flags) {
            Boolean flag = flags.get(hashCode);
            // A missing key counts as enabled; only an explicit false disables.
            return flag == null || flag;
        }
    }
}
