package com.bytedance.sdk.bridge;

/**
 * Decides whether the target (for JS: the page URL) may call the bridge method.
 */
public interface BridgeAuthenticator<T> {
    boolean check(T target, BridgeRequest request);
}
