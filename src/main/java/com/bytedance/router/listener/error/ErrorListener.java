package com.bytedance.router.listener.error;

import com.bytedance.router.RouteInfo;

/**
 * Called by ErrorReporter; errorType can also be null when the message-only reportError is used.
 */
public interface ErrorListener {
    /**
     * @param errorType 错误类型
     * @param routeInfo 详细的路由，可能是null，根据情况判断
     * @param ex        错误信息
     */
    void onError(ErrorType errorType, RouteInfo routeInfo, Exception ex);
}
