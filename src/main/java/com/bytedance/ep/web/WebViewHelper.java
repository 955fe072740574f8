package com.bytedance.ep.web;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * Ends a page's WebView with its screen.
 */
public final class WebViewHelper {
    private WebViewHelper() {
    }

    /** Takes the WebView off its parent, stops it and frees it. */
    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }

    /** When the screen is closing, the page stops loading, so its sound and video end with it. */
    public static void pauseWebView(Activity activity, WebView webView) {
        if (activity == null || webView == null || !activity.isFinishing()) {
            return;
        }
        webView.stopLoading();
    }
}
