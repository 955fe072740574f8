package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;

/** Stand-in for the maker's network base library (not served): adds query parameters to a URL. */
public class UrlBuilder {
    private final Uri.Builder builder;

    public UrlBuilder(String url) {
        builder = Uri.parse(url).buildUpon();
    }

    public UrlBuilder addParam(String name, String value) {
        builder.appendQueryParameter(name, value);
        return this;
    }

    public String build() {
        return builder.build().toString();
    }
}
