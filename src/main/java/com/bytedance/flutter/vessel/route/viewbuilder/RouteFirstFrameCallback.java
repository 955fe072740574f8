package com.bytedance.flutter.vessel.route.viewbuilder;

/**
 * Told when the route of an {@link IDynamicFlutterView} has shown its first frame.
 */
public interface RouteFirstFrameCallback {
    void onRouteFirstFrame();
}
