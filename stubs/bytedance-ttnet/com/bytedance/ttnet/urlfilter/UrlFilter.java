package com.bytedance.ttnet.urlfilter;

import android.content.Context;

/**
 * Stand-in for the maker's network stack's URL filter (not served): it rewrites a URL by the
 * dispatch rules that the network's config server sends. No such server is here, so no rule is
 * ever set and each URL passes as it is.
 */
public final class UrlFilter {
    private static volatile UrlFilter instance;

    private UrlFilter() {
    }

    public static UrlFilter getInstance(Context context) {
        if (instance == null) {
            synchronized (UrlFilter.class) {
                if (instance == null) {
                    instance = new UrlFilter();
                }
            }
        }
        return instance;
    }

    public String filterUrl(String url) {
        return url;
    }
}
