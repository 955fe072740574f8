package com.bytedance.ttnet.metrics;

import com.bytedance.frameworks.baselib.network.http.RequestConfig;

/**
 * Stand-in for the maker's network stack (not served): a request's place among its retries.
 */
public class RequestInfo extends RequestConfig {
    public int index;
    public int httpIndex;
}
