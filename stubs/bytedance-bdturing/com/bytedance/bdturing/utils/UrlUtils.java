package com.bytedance.bdturing.utils;

import android.net.Uri;

/**
 * Stand-in for the maker's verification SDK (not served): appends "&key=value" (encoded) to a
 * URL's query.
 */
public final class UrlUtils {
    public static void appendParam(StringBuilder query, String key, Object value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(Uri.encode(key)).append('=').append(Uri.encode(String.valueOf(value)));
    }
}
