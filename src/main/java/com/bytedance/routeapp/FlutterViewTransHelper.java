/*
 * Forwards a few calls on a plain View to FlutterTextureView or FlutterView. It casts the view to
 * whichever of the two types it is and calls the method of the same name, so callers can hold one
 * View reference for either kind. Any other View is ignored, and for such a view the two getters
 * return null.
 */
package com.bytedance.routeapp;

import android.view.View;

import io.flutter.view.FlutterTextureView;
import io.flutter.view.FlutterView;

/**
 * 对FlutterView 和 FlutterTextureView 进行统一处理。
 */
public class FlutterViewTransHelper {

    /**
     * RouteAppPlugin.obtainFlutterView builds a FlutterView for Surface and a FlutterTextureView
     * for any other value, including null.
     */
    public enum ViewType {
        Surface, Texture
    }

    /**
     * A view of neither type is left untouched, and the same holds for releaseView and setRoute.
     */
    public static void suspendView(View view) {
        if (view instanceof FlutterTextureView) {
            ((FlutterTextureView) view).h();
        } else if (view instanceof FlutterView) {
            ((FlutterView) view).h();
        }
    }

    public static void releaseView(View view) {
        if (view instanceof FlutterTextureView) {
            ((FlutterTextureView) view).g();
        } else if (view instanceof FlutterView) {
            ((FlutterView) view).g();
        }
    }


    public static io.flutter.view.c getNativeView(View view) {
        if (view instanceof FlutterTextureView) {
            return ((FlutterTextureView) view).getFlutterNativeView();
        } else if (view instanceof FlutterView) {
            return ((FlutterView) view).getFlutterNativeView();
        }
        return null;
    }

    public static io.flutter.a.c getPluginRegistry2(View view) {
        if (view instanceof FlutterTextureView) {
            return ((FlutterTextureView) view).getPluginRegistry();
        } else if (view instanceof FlutterView) {
            return ((FlutterView) view).getPluginRegistry();
        }
        return null;
    }

    public static void setRoute(View view, io.flutter.view.d route) {
        if (view instanceof FlutterTextureView) {
            ((FlutterTextureView) view).a(route);
        } else if (view instanceof FlutterView) {
            ((FlutterView) view).a(route);
        }
    }
}
