/*
 * Four refresh states: reset, pulling, loading and loading complete.
 */
package com.evsaria.android.uikit.widget.refreshlayout;

public enum State {
    /**
     * 重置
     */
    RESET,

    /**
     * 拉动
     */
    PULL,

    /**
     * 加载
     */
    LOADING,

    /**
     * 加载完成
     */
    COMPLETE
}
