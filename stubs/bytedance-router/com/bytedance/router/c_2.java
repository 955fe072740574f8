package com.bytedance.router;

import android.content.Intent;
import android.net.Uri;

/**
 * The route info (see RouteInfo) under the name and one-letter members the app's interceptors call
 * it by: a() the url, a(url) rewrites it, c() the url parsed, f() the url first asked for, k() the
 * intent with the route's parameters.
 */
public class c_2 extends RouteInfo {
    c_2(String url, Intent intent) {
        super(url, intent);
    }

    public String a() {
        return getUrl();
    }

    public void a(String url) {
        setUrl(url);
    }

    public Uri c() {
        return Uri.parse(getUrl());
    }

    public String f() {
        return getOriginUrl();
    }

    public Intent k() {
        return getIntent();
    }
}
