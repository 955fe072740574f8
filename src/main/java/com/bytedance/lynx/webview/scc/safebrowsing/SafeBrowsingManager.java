/*
 * Holds per-WebView safe-browsing listeners and the single process-wide SafeBrowsingHandler. The
 * first registerListener call creates the handler with a new SccCloudService and registers it
 * globally with TTWebSdk; later calls only add listeners. shouldCheckUrl is the filter that the
 * handler applies before checking a URL.
 */
package com.bytedance.lynx.webview.scc.safebrowsing;

import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.lynx.scc.cloudservice.SccCloudService;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.scc.SccInitializer;

import java.util.WeakHashMap;

public class SafeBrowsingManager {
    /**
     * Weak keys let a registered WebView be collected; volatile backs the double-checked creation
     * in registerListener.
     */
    private static volatile WeakHashMap<Object, IWebViewExtension.TTSafeBrowsingListener> listenerMap;
    private static SafeBrowsingHandler handler;

    public static SafeBrowsingHandler getHandler() {
        return handler;
    }

    public static SccCloudService getCloudService() {
        SafeBrowsingHandler current = handler;
        return current == null ? null : current.getSccService();
    }

    public static IWebViewExtension.TTSafeBrowsingListener getListener(Object obj) {
        return listenerMap == null ? null : listenerMap.get(obj);
    }

    public static void registerListener(Object key, IWebViewExtension.TTSafeBrowsingListener listener) {
        if (key == null) {
            return;
        }

        if (listenerMap == null) {
            synchronized (SafeBrowsingManager.class) {
                if (listenerMap == null) {
                    listenerMap = new WeakHashMap<>();
                }
            }
        }

        // Runs on every registration, not just the first.
        SccInitializer.init();

        listenerMap.put(key, listener);
        // The handler is built and registered globally only once; later listeners reuse it.
        if (handler != null) {
            return;
        }

        SccCloudService.SccUrlCheckerDelegate delegate = new SccCloudService.SccUrlCheckerDelegate() {
        };
        handler = new SafeBrowsingHandler(new SccCloudService(delegate));
        TTWebSdk.registerGlobalWebViewHandler(handler);
    }

    /**
     * Rejects empty URLs, TTWebView instances and WebViews without a listener; otherwise the
     * listener's shouldSkipCheck decides.
     */
    public static boolean shouldCheckUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (TTWebSdk.isTTWebView(webView)) {
            return false;
        }

        IWebViewExtension.TTSafeBrowsingListener listener = listenerMap.get(webView);
        if (listener == null) {
            return false;
        }

        return !listener.shouldSkipCheck(webView, url);
    }
}
