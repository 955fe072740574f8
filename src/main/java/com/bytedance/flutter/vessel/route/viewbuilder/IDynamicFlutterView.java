package com.bytedance.flutter.vessel.route.viewbuilder;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.view.FlutterNativeView;

/**
 * A Flutter view of the older embedding that runs the app and shows one route: the surface view
 * ({@link DynamicFlutterSurfaceView}) or the texture view ({@link DynamicFlutterTextureView}). The
 * route fragments and {@link FlutterViewBuilder} drive it through these calls.
 */
public interface IDynamicFlutterView {
    void runApp(PluginRegisterCallback registerCallback);

    void onStart();

    void onPostResume();

    void onPause();

    void onStop();

    void destroy();

    /** Pops this view's route from the Flutter navigator, once it was pushed. */
    void popCurrentRoute();

    boolean isRoutePushed();

    String getUniqueRouteName();

    FlutterPluginRegistry getPluginRegistry();

    FlutterNativeView getFlutterNativeView();

    void setAlpha(float alpha);

    /** Called once, when the route's first frame is shown. */
    void addRouteFirstFrameCallback(RouteFirstFrameCallback callback);
}
