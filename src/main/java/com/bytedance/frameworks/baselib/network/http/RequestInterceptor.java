/*
 * Marker interface that adds nothing to the HTTP client's Interceptor contract.
 */
package com.bytedance.frameworks.baselib.network.http;

public interface RequestInterceptor extends com.bytedance.retrofit2.client.Interceptor {
}
