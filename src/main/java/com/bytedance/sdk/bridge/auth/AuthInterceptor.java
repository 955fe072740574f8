/*
 * One link in an AuthChain: decides access itself or delegates through the chain.
 */
package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeRequest;

public interface AuthInterceptor<T> {
    boolean check(T instance, BridgeRequest request, AuthChain<T> chain);
}
