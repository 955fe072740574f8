package com.bytedance.ies.web.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the maker's JS bridge (not served): the WebView client of a page on the bridge;
 * the bridge's own URLs (its scheme's dispatch_message) go to the bridge, others to the page.
 */
public class IesWebViewClient extends WebViewClient {
    IesJsBridge bridge;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return bridge != null && bridge.handleUrl(url);
    }
}
