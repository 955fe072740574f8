/*
 * Collects query parameters in a map and, on build, appends them to a base URL after
 * BaseNetworkUtils encodes them with the charset. Parameter order follows HashMap iteration rather
 * than insertion, and a repeated key keeps its last value.
 */
package com.ss.android.socialbase.basenetwork.url;

import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * URL构造类.
 *
 */
public class UrlBuilder {
    private final Map<String, String> params;
    private String baseUrl;
    /**
     * Fixed to UTF-8; nothing in the class changes it.
     */
    private String charset = "UTF-8";

    public UrlBuilder() {
        params = new HashMap<>();
        baseUrl = null;
    }
    public UrlBuilder(String baseUrl) {
        params = new HashMap<>();
        this.baseUrl = baseUrl;
    }

    public String build() {
        // With no parameters the base URL is returned as is, even when it is null.
        if (params.isEmpty()) {
            return baseUrl;
        }
        String paramsStr = BaseNetworkUtils.encodeParams(params, charset);
        // A null or empty base yields only the encoded parameters, with no "?".
        if (baseUrl == null || baseUrl.length() == 0) {
            return paramsStr;
        }
        final StringBuilder builder = new StringBuilder();
        if (baseUrl.indexOf('?') >= 0) {
            builder.append(baseUrl).append("&").append(paramsStr);
        } else {
            builder.append(baseUrl).append("?").append(paramsStr);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return build();
    }

    /**
     * key-value params.
     */
    public UrlBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
