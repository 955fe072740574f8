package com.bytedance.router;

import android.content.Intent;

/**
 * Stand-in for the maker's page router (not served): the route being opened, as the router hands it
 * to its interceptors and error listener: its url (which an interceptor may rewrite) and the intent
 * holding its parameters.
 */
public class RouteInfo {
    private final String originUrl;
    private String url;
    private final Intent intent;

    RouteInfo(String url, Intent intent) {
        this.originUrl = url;
        this.url = url;
        this.intent = intent;
    }

    public String getUrl() {
        return url;
    }

    public Intent getIntent() {
        return intent;
    }

    String getOriginUrl() {
        return originUrl;
    }

    void setUrl(String url) {
        this.url = url;
    }
}
