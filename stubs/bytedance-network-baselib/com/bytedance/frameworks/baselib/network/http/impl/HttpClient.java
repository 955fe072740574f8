package com.bytedance.frameworks.baselib.network.http.impl;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's network base library (not served): the app's HTTP cookie store, kept in
 * memory. get gives the "Cookie" header that a request to the URI carries (none for no headers).
 */
public class HttpClient extends CookieManager {
    private static final HttpClient DEFAULT = new HttpClient();

    private HttpClient() {
        super(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public static HttpClient getDefault() {
        return DEFAULT;
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        return super.get(uri, requestHeaders == null ? Collections.<String, List<String>>emptyMap() : requestHeaders);
    }
}
