/*
 * Each method checks FlutterView first, then FlutterTextureView, and casts to the one that
 * matches. detachActivity goes through getPluginRegistry, so it reaches the same two kinds of
 * view.
 */
package com.bytedance.flutter.vessel.route;

import android.view.View;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterTextureView;
import io.flutter.view.FlutterView;

/**
 * The same calls on both kinds of pre-made Flutter view (a surface FlutterView or a
 * FlutterTextureView); any other view gives null or is left alone.
 */
public final class FlutterViewTransHelper {
    public enum ViewType {
        Surface, Texture
    }

    private FlutterViewTransHelper() {
    }

    /**
     * A null view fails both instanceof checks, so it also gets null, just like a view of another
     * kind.
     */
    public static FlutterPluginRegistry getPluginRegistry(View view) {
        if (view instanceof FlutterView) {
            return ((FlutterView) view).getPluginRegistry();
        } else if (view instanceof FlutterTextureView) {
            return ((FlutterTextureView) view).getPluginRegistry();
        }
        return null;
    }

    public static FlutterNativeView getFlutterNativeView(View view) {
        if (view instanceof FlutterView) {
            return ((FlutterView) view).getFlutterNativeView();
        } else if (view instanceof FlutterTextureView) {
            return ((FlutterTextureView) view).getFlutterNativeView();
        }
        return null;
    }

    /**
     * For a null view or a view of another kind nothing runs and nothing is thrown, so the caller
     * can't tell that no bundle was started.
     */
    public static void runFromBundle(View view, FlutterRunArguments arguments) {
        if (view instanceof FlutterView) {
            ((FlutterView) view).runFromBundle(arguments);
        } else if (view instanceof FlutterTextureView) {
            ((FlutterTextureView) view).runFromBundle(arguments);
        }
    }

    /**
     * Detaches the view's plugin registry. A view without a registry is left as it is.
     */
    public static void detachActivity(View view) {
        FlutterPluginRegistry registry = getPluginRegistry(view);
        if (registry != null) {
            registry.detach();
        }
    }

    /**
     * Like runFromBundle, this does nothing for a null view or a view of any other kind.
     */
    public static void destroy(View view) {
        if (view instanceof FlutterView) {
            ((FlutterView) view).destroy();
        } else if (view instanceof FlutterTextureView) {
            ((FlutterTextureView) view).destroy();
        }
    }
}
