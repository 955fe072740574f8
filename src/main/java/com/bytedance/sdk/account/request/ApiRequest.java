/*
 * Holds an account request's URL and form parameters, built through ApiRequestBuilder. build hands
 * over the builder's own map rather than a copy, so later builder calls also change the built
 * request.
 */
package com.bytedance.sdk.account.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An account API request: its URL and form parameters (the call's own, then the common ones).
 */
public class ApiRequest<C> {
    private final String url;
    private final Map<String, String> parameters;

    private ApiRequest(String url, Map<String, String> parameters) {
        this.url = url;
        this.parameters = parameters;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public static class ApiRequestBuilder {
        private String url;
        private final Map<String, String> parameters = new LinkedHashMap<>();

        public ApiRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Either map may be null and is then skipped.
         */
        public ApiRequestBuilder parameters(Map<String, String> params, Map<String, String> commonParams) {
            if (params != null) {
                parameters.putAll(params);
            }
            if (commonParams != null) {
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    // putIfAbsent lets the call's own value win: with params {aid: 1} and
                    // commonParams {aid: 2, os: android}, aid stays 1 and os is added after it.
                    parameters.putIfAbsent(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public <C> ApiRequest<C> build() {
            return new ApiRequest<>(url, parameters);
        }
    }
}
