package com.bytedance.services.apm.api;

/** Stand-in for part of the maker's APM API, which is not served: an HTTP answer's status and body. */
public class HttpResponse {
    private final int statusCode;
    private final byte[] responseBytes;

    public HttpResponse(int statusCode, byte[] responseBytes) {
        this.statusCode = statusCode;
        this.responseBytes = responseBytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }
}
