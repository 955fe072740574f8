package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;

/** Stand-in for the maker's network base library (not served): builds a URL with query parameters. */
public final class j {
    private final Uri.Builder builder;

    public j(String url) {
        builder = Uri.parse(url).buildUpon();
    }

    public j a(String name, String value) {
        builder.appendQueryParameter(name, value);
        return this;
    }

    public String a() {
        return builder.build().toString();
    }
}
