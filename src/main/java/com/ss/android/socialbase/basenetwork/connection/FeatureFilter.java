package com.ss.android.socialbase.basenetwork.connection;

/**
 * Used by CronetDependAdapter.initialize, where the result decides whether initialisation counts
 * as done.
 */
public interface FeatureFilter {
    /**
     * 判断是否接受传入的参数。
     */
    boolean accept(Object... features);
}
