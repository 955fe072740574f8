/*
 * Runs interceptors in insertion order; each decides or calls proceed to hand off, and passing the
 * last yields false.
 */
package com.bytedance.sdk.bridge.auth;

import com.bytedance.sdk.bridge.BridgeRequest;

import java.util.ArrayList;
import java.util.List;

public class AuthChain<T> {
    private final boolean defaultResult = false;
    private List<AuthInterceptor> checkers = new ArrayList<>();
    /**
     * Cursor of the current pass; without reset the next pass resumes mid-list.
     */
    private int index = 0;

    public void reset() {
        this.index = 0;
    }

    public AuthChain add(AuthInterceptor auth) {
        this.checkers.add(auth);
        return this;
    }

    public boolean proceed(T instance, BridgeRequest request) {
        if (this.index == this.checkers.size())
            return this.defaultResult;
        return this.checkers.get(this.index++).check(instance, request, this);
    }
}
