package com.bytedance.retrofit2;

import com.bytedance.retrofit2.b.b_2;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's retrofit fork (not served): the answer to a call (Kotlin code also
 * names it SsResponse). b()/code() the HTTP status, c()/headers() the headers, d()/isSuccessful()
 * whether the status is 2xx, e()/body() the body converted to the call's type.
 */
public class v<T> {
    private final int code;
    private final List<b_2> headers;
    private final T body;

    public v(int code, List<b_2> headers, T body) {
        this.code = code;
        this.headers = headers == null ? Collections.<b_2>emptyList() : headers;
        this.body = body;
    }

    public int b() {
        return code;
    }

    public List<b_2> c() {
        return headers;
    }

    public boolean d() {
        return code >= 200 && code < 300;
    }

    public T e() {
        return body;
    }

    /** The raw body of an answer outside 2xx; the calls here throw for those, so an answer has none. */
    public com.bytedance.retrofit2.d.h f() {
        return null;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        return d();
    }

    public List<b_2> headers() {
        return headers;
    }

    private String reason = "";

    /** Sets the reason phrase that the server sent with the status line; returns this response. */
    public v<T> reason(String reason) {
        this.reason = reason == null ? "" : reason;
        return this;
    }

    /** The raw response: status code and reason phrase. */
    public com.bytedance.retrofit2.client.Response a() {
        return new com.bytedance.retrofit2.client.Response(code, reason);
    }
}
