package com.bytedance.transbridge.core;

/**
 * Decides whether a context may call a bridge method (the method is null when none matches).
 */
public interface IBridgeAuth {
    boolean auth(IBridgeContext context, IBridgeMethod bridgeMethod);
}
