package com.bytedance.lynx.webview.internal;

import android.util.Log;
import android.webkit.WebView;

/**
 * Stand-in for the maker's TTWebView SDK (not served): reports a WebView API call, written to
 * logcat under the tag "TTWebView".
 */
public final class ApiCallReporter {
    public static void report(String method, WebView webView) {
        Log.d("TTWebView", "api " + method + " on " + webView);
    }
}
