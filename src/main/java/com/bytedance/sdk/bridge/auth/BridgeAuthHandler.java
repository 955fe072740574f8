/*
 * Authenticator that answers check by running its chain of rules, tried in addRule order.
 */
package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeAuthenticator;
import com.bytedance.sdk.bridge.BridgeRequest;

public abstract class BridgeAuthHandler<T> implements BridgeAuthenticator<T> {
    protected AuthChain<T> chain = new AuthChain<>();

    public BridgeAuthHandler<T> addRule(AuthInterceptor<T> auth) {
        this.chain.add(auth);
        return this;
    }

    @Override
    public boolean check(T webView, BridgeRequest request) {
        return runChain(webView, request);
    }

    /**
     * Resets after each pass so the next check starts at the first rule; with no rules the result
     * is false.
     */
    protected boolean runChain(T instance, BridgeRequest request) {
        boolean result = this.chain.proceed(instance, request);
        this.chain.reset();
        return result;
    }
}
