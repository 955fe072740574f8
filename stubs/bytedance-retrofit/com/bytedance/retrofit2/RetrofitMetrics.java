package com.bytedance.retrofit2;

/**
 * Stand-in for the maker's retrofit fork (not served): the metrics of one call, handed to
 * HttpConfig's StreamInterceptor; no caller reads a member of it yet. Added by the crash part.
 */
public class RetrofitMetrics {
}
