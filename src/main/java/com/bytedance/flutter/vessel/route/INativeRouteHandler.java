package com.bytedance.flutter.vessel.route;

import android.content.Context;

import java.util.Map;

/**
 * Opens a native page that the Dart side asks for. The vessel calls handleNativeRoute; a host
 * may implement either form, as handleNativeRoute hands on to openRoute.
 */
public interface INativeRouteHandler {
    default void handleNativeRoute(Context context, String url, Map<String, Object> params) {
        openRoute(context, url, params);
    }

    default void openRoute(Context context, String url, Map<String, Object> params) {
    }
}
