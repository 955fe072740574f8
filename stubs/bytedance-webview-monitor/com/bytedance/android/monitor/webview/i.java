package com.bytedance.android.monitor.webview;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Stand-in for the maker's WebView monitor SDK (not served): the process-wide monitor that a
 * WebView tells of its loads, errors and lifecycle; nothing is measured or reported.
 */
public final class i {
    private static final i INSTANCE = new i();

    public static i a() {
        return INSTANCE;
    }

    /** A new config for the views to monitor. */
    public Config c() {
        return new Config();
    }

    /** Applies a config. */
    public void a(Config config) {
    }

    /** The view was made. */
    public void k(WebView view) {
    }

    /** A URL is loaded. */
    public void d(WebView view, String url) {
    }

    /** Back. */
    public void n(WebView view) {
    }

    /** Destroyed. */
    public void l(WebView view) {
    }

    /** Attached to a window. */
    public void o(WebView view) {
    }

    /** Reload. */
    public void m(WebView view) {
    }

    /** Page finished. */
    public void c(WebView view, String url) {
    }

    /** Page started. */
    public void b(WebView view, String url) {
    }

    public void a(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    public void a(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void a(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** What to monitor: set through its chained setters, then handed to {@link i#a(Config)}. */
    public static final class Config {
        h callback;
        String[] tags;
        WebView[] views;
        boolean enabled;
        boolean b;
        boolean c;

        public Config a(h callback) {
            this.callback = callback;
            return this;
        }

        public Config a(String[] tags) {
            this.tags = tags;
            return this;
        }

        public Config a(WebView[] views) {
            this.views = views;
            return this;
        }

        public Config a(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Config b(boolean value) {
            this.b = value;
            return this;
        }

        public Config c(boolean value) {
            this.c = value;
            return this;
        }
    }
}
