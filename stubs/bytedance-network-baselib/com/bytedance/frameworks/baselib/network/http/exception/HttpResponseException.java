package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

/**
 * Stand-in for the maker's network base library (not served): an answer whose HTTP status is
 * outside 2xx, with that status.
 */
public class HttpResponseException extends IOException {
    private final int statusCode;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
