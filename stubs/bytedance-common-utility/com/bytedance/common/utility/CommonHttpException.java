package com.bytedance.common.utility;

/**
 * Stand-in for the maker's utility library (not served): an HTTP request that failed, with the
 * answer's status code (0 when no answer came).
 */
public class CommonHttpException extends Exception {
    private final int responseCode;

    public CommonHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
