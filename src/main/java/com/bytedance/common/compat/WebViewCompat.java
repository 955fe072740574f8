/*
 * Pauses and resumes WebViews and toggles on-screen zoom controls across SDK levels. From SDK 11
 * the calls go straight to WebView and WebSettings through WebViewApi11. Below SDK 11, pause and
 * resume look up WebView's public onPause and onResume by reflection once, cache them in static
 * fields and invoke them, ignoring all errors.
 */
package com.bytedance.common.compat;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class WebViewCompat {

    static Method onResumeMethod;
    static Method onPauseMethod;
    static boolean initialized = false;
    public static void pauseWebView(WebView webview) {

        if (webview == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            WebViewApi11.pause(webview);
        } else {
            // The lookup runs lazily on the first pre-11 pause or resume call; if it failed, the
            // cached Method stays null and the call does nothing.
            initMethods();
            if (onPauseMethod != null) {
                try {
                    onPauseMethod.invoke(webview, (Object[]) null);
                } catch (Exception ex) {
                }
            }
        }
    }
    public static void resumeWebView(WebView webview) {
        if (webview == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 11)  {
            WebViewApi11.resume(webview);
        } else {
            initMethods();
            if (onResumeMethod != null) {
                try {
                    onResumeMethod.invoke(webview, (Object[]) null);
                } catch (Exception ex) {
                }
            }
        }
    }
    public static void setZoomControls(WebSettings settings, boolean zoom) {
        // setDisplayZoomControls is called only from SDK 11; below that the setting is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 11) {
            WebViewApi11.setZoomControls(settings, zoom);
        }
    }
    static class WebViewApi11 {

        public static void resume(WebView view) {
            view.onResume();
        }

        public static void pause(WebView view) {
            view.onPause();
        }
        public static void setZoomControls(WebSettings settings, boolean zoom) {
            settings.setDisplayZoomControls(zoom);
        }
    }

    private static void initMethods() {
        if (initialized) {
            return;
        }
        // Set before the lookup, so a failed lookup is not retried on later calls.
        initialized = true;
        try {
            onPauseMethod = WebView.class.getMethod("onPause", (Class[]) null);
            onResumeMethod = WebView.class.getMethod("onResume", (Class[]) null);
        } catch (Exception ex) {
        }
    }
}
