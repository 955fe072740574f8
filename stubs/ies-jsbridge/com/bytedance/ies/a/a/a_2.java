package com.bytedance.ies.a.a;

import android.webkit.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's JS bridge (not served): the bridge of one WebView, holding the native
 * methods registered by name.
 */
public class a_2 {
    private final WebView webView;
    private final Map<String, d> methods = new ConcurrentHashMap<>();

    public a_2(WebView webView) {
        this.webView = webView;
    }

    /** The WebView this bridge serves. */
    public WebView a() {
        return webView;
    }

    /** Registers a native method under the name the page calls it by; a later one replaces it. */
    public a_2 a(String name, d method) {
        methods.put(name, method);
        return this;
    }

    /** The method registered under the name, or null. */
    public d b(String name) {
        return methods.get(name);
    }

    /** Releases the bridge: its methods are dropped. */
    public void e() {
        methods.clear();
    }

    /** Whether a page of the url may call every method: its host is one of the safe hosts or below one. */
    public boolean f(String url) {
        if (url == null) {
            return false;
        }
        String host = android.net.Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String safe : safeHosts) {
            if (host.equals(safe) || host.endsWith("." + safe)) {
                return true;
            }
        }
        return false;
    }

    /** The hosts whose pages may call every method. */
    protected final java.util.List<String> safeHosts = new java.util.concurrent.CopyOnWriteArrayList<>();
}
