package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

/**
 * Stand-in for the maker's network library (not served): the IO failure of its Cronet transport.
 * The stand-in's calls go through okhttp, which fails with plain IOExceptions.
 */
public class CronetIOException extends IOException {
    public CronetIOException(String message) {
        super(message);
    }
}
