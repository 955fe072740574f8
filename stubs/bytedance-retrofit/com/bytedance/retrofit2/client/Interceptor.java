package com.bytedance.retrofit2.client;

/**
 * Stand-in for the maker's retrofit fork (not served): the client's interceptor type, which
 * RequestInterceptor marks; no caller in the build calls a member of it. Added by the crash part.
 */
public interface Interceptor {
}
