/*
 * Wraps an error message in a SmartRouterException and passes it to the listener held by Router,
 * doing nothing when none is set; the one-argument form passes null type and route.
 */
package com.bytedance.router.listener.error;

import com.bytedance.router.RouteInfo;
import com.bytedance.router.Router;

public class ErrorReporter {
    public static void reportError(String errMsg) {
        // A null message becomes "no message", so the exception always has text.
        if (errMsg == null) {
            errMsg = "no message";
        }

        ErrorListener errorListener = Router.getErrorListener();
        if (errorListener != null) {
            errorListener.onError(null, null, new SmartRouterException(errMsg));
        }
    }

    public static void reportError(ErrorType errorType, RouteInfo routeInfo, String errMsg) {
        if (errMsg == null) {
            errMsg = "no message";
        }

        ErrorListener errorListener = Router.getErrorListener();
        if (errorListener != null) {
            errorListener.onError(errorType, routeInfo, new SmartRouterException(errMsg));
        }
    }
}
