/*
 * A WebViewClient that writes a debug log line for each loaded resource and each URL-loading
 * decision, and otherwise keeps the default WebViewClient behavior.
 */
package com.edu.classroom.base.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.common.utility.Logger;

public class LoggingWebViewClient extends WebViewClient {
    private static final String TAG = "a";

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public void onLoadResource(final WebView webView, final String url) {
        super.onLoadResource(webView, url);
        // Logged after super, once per resource the WebView requests, so a single page can produce
        // many lines.
        Logger.d(TAG, "onLoadResource.." + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        Logger.d(TAG, "shouldOverrideUrlLoading.." + url);
        // The log line is written before the decision. Returning super's result leaves the choice
        // of whether the WebView loads the URL itself unchanged.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

}
