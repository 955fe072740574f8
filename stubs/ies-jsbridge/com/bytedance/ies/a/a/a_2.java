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
}
