package com.bytedance.frameworks.baselib.network.http.util;

import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the maker's network base library (not served): URL helpers. */
public final class k {
    private k() {
    }

    /**
     * Splits a URL into its "scheme://authority" and its path, and adds its query parameters to
     * {@code params} (in order, repeats kept).
     */
    public static Pair<String, String> b(String url, Map<String, List<String>> params) {
        Uri uri = Uri.parse(url);
        if (params != null) {
            for (String name : uri.getQueryParameterNames()) {
                List<String> values = params.get(name);
                if (values == null) {
                    values = new ArrayList<>();
                    params.put(name, values);
                }
                values.addAll(uri.getQueryParameters(name));
            }
        }
        String base = uri.getScheme() + "://" + uri.getEncodedAuthority();
        String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
        return new Pair<>(base, path);
    }

    /**
     * As b, with one value per query parameter (the last one given).
     */
    public static Pair<String, String> a(String url, Map<String, String> params) {
        Map<String, List<String>> all = new java.util.LinkedHashMap<>();
        Pair<String, String> pair = b(url, all);
        if (params != null) {
            for (Map.Entry<String, List<String>> entry : all.entrySet()) {
                List<String> values = entry.getValue();
                params.put(entry.getKey(), values.isEmpty() ? "" : values.get(values.size() - 1));
            }
        }
        return pair;
    }
}
