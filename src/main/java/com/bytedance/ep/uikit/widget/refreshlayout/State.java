package com.bytedance.ep.uikit.widget.refreshlayout;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 刷新态  状态定义
 */
public enum State {
    /**
     * Refresh cycle in order: RESET, PULL while dragging, LOADING while refreshing, COMPLETE when
     * done.
     */
    RESET,    //初始
    PULL,     //下拉中
    LOADING,  //刷新中
    COMPLETE; //刷新完成

    public static ChangeQuickRedirect changeQuickRedirect;
}
