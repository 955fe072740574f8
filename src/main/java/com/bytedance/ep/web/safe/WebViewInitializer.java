package com.bytedance.ep.web.safe;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every page's WebView gets: scripts and DOM storage on, files outside the page off,
 * and a software layer when hardware acceleration is turned off.
 */
public final class WebViewInitializer {
    private final Context context;
    private boolean hardwareAcceleration = true;

    private WebViewInitializer(Context context) {
        this.context = context;
    }

    public static WebViewInitializer with(Context context) {
        return new WebViewInitializer(context);
    }

    public WebViewInitializer hardwareAcceleration(boolean enable) {
        this.hardwareAcceleration = enable;
        return this;
    }

    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (!hardwareAcceleration) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
