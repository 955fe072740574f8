package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

/**
 * Stand-in for the maker's network library (not served): a call made while the device has no
 * network.
 */
public class NetworkNotAvailabeException extends IOException {
    public NetworkNotAvailabeException(String message) {
        super(message);
    }
}
