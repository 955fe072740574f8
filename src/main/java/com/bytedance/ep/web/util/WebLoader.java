/*
 * Loads a URL, with optional headers, into a WebView through a loader chosen once by API level
 * when the class loads. From KitKat on, javascript: URLs run through evaluateJavascript, while
 * anything else, or a failed evaluation, falls back to loadUrl. A null WebView is ignored and
 * every exception from loading is swallowed, so callers get no signal of failure.
 */
package com.bytedance.ep.web.util;

import android.os.Build;
import android.webkit.WebView;

import java.util.Map;

/**
 *
 * WebView 加载策略
 *
 */
public class WebLoader {

    static DefaultLoader loader;
    static  {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loader = new EvaluateLoader();
        } else {
            loader = new DefaultLoader();
        }
    }

    private static class DefaultLoader {
        public void load(WebView webView, String url, Map<String, String > headers) {

            if (webView == null) {
                return;
            }
            try {
                // An empty header map is treated like null and uses the single-argument loadUrl.
                if (headers != null && headers.size() > 0) {
                    webView.loadUrl(url, headers);
                } else {
                    webView.loadUrl(url);
                }
            } catch (Throwable ignore) {

            }
        }

    }

    private static class EvaluateLoader extends DefaultLoader {

        @Override
        public void load(WebView webView, String url, Map<String, String> headers) {
            if (webView == null) {
                return;
            }
            boolean success = false;
            // The whole javascript: string is handed to evaluateJavascript with no result
            // callback.
            if (url != null && url.startsWith("javascript:")) {
                try {
                    webView.evaluateJavascript(url, null);
                    success = true;
                } catch (Throwable ite) {
                    if (ite instanceof IllegalStateException) {

                    }
                }
            }
            // Reached for ordinary URLs and when evaluation threw, so the script is then retried
            // through loadUrl.
            if (!success) {
                try {
                    if (headers != null && headers.size() > 0) {
                        webView.loadUrl(url, headers);
                    } else {
                        webView.loadUrl(url);
                    }
                } catch (Throwable ignore) {

                }
            }
        }
    }

    public static void loadUrl(WebView webView, String url) {
       loadUrlWithHeaders(webView, url, null);
    }

    public static void loadUrlWithHeaders(WebView webView, String url, Map<String, String> headers) {
        loader.load(webView, url, headers);
    }
}
