package com.bytedance.frameworks.baselib.network.http.util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the maker's network base library (not served): URL helpers.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The URI of the url; null for an empty or malformed one. */
    public static URI createUri(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return new URI(url);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
