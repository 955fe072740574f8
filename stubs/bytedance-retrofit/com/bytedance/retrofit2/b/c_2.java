package com.bytedance.retrofit2.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * Stand-in for the maker's retrofit fork (not served): the request a call sends, as the
 * interceptors see it. a() method, b() URL, c() headers, m() the URL's path, k() a builder that
 * starts from this request.
 */
public final class c_2 {
    private final String method;
    private final String url;
    private final List<b_2> headers;
    private final RequestBody body;

    c_2(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.body = builder.body;
    }

    public String a() {
        return method;
    }

    public String b() {
        return url;
    }

    public List<b_2> c() {
        return headers;
    }

    /** The body sent with the request, null for none. */
    public RequestBody body() {
        return body;
    }

    public Builder k() {
        return new Builder(this);
    }

    /** The path of the URL, null when the URL is not a valid http(s) URL. */
    public String m() {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? null : parsed.encodedPath();
    }

    public static final class Builder {
        private String method = "GET";
        private String url;
        private List<b_2> headers = new ArrayList<>();
        private RequestBody body;

        public Builder() {
        }

        Builder(c_2 request) {
            method = request.method;
            url = request.url;
            headers = new ArrayList<>(request.headers);
            body = request.body;
        }

        public Builder a(String url) {
            this.url = url;
            return this;
        }

        public Builder a(List<b_2> headers) {
            this.headers = new ArrayList<>(headers);
            return this;
        }

        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public c_2 a() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new c_2(this);
        }
    }
}
