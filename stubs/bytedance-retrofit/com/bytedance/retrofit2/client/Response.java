package com.bytedance.retrofit2.client;

/**
 * Stand-in for the maker's retrofit fork (not served): the raw HTTP response under a parsed one,
 * b() its status code and c() its reason phrase.
 */
public final class Response {
    private final int status;
    private final String reason;

    public Response(int status, String reason) {
        this.status = status;
        this.reason = reason == null ? "" : reason;
    }

    public int b() {
        return status;
    }

    public String c() {
        return reason;
    }

    @Override
    public String toString() {
        return "Response{status=" + status + ", reason=" + reason + "}";
    }
}
