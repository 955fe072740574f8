package com.bytedance.webx.seclink;

import android.webkit.WebView;

import com.bytedance.webx.seclink.strategy.SecLinkStrategy;

/**
 * Stand-in for the maker's safe-link SDK (not served): makes the link check of a WebView for a
 * scene.
 */
public class SecLinkFactory {
    public static SecLinkStrategy create(WebView webView, String scene) {
        return new SecLinkStrategy(scene);
    }
}
