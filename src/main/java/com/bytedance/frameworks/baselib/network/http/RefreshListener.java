package com.bytedance.frameworks.baselib.network.http;

/**
 * Callback with no arguments that is invoked when a refresh happens.
 */
public interface RefreshListener {

    /**
     * Called when refresh occurs.
     */
    void onRefresh();
}
