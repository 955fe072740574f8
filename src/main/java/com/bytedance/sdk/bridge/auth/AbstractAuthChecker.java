/*
 * Base interceptor for AuthChain: a passing doCheck grants access at once, otherwise the request
 * falls through to the chain's next interceptor.
 */
package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeRequest;

public abstract class AbstractAuthChecker<T> implements AuthInterceptor<T> {
    @Override
    public boolean check(T instance, BridgeRequest request, AuthChain<T> chain) {
        return doCheck(instance, request) ? true : chain.proceed(instance, request);
    }

    protected abstract boolean doCheck(T paramT, BridgeRequest paramBridgeRequest);
}
