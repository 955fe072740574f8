package com.bytedance.transbridgefluimpl.hooks;

import com.bytedance.transbridge.core.IBridgeContext;
import com.bytedance.transbridge.core.IBridgeResult;
import com.google.gson.JsonObject;

import io.reactivex.Single;

/**
 * Answers calls of methods that have no registered method or hook.
 */
public interface IGhostHook {
    Single<IBridgeResult> onGhostHooks(IBridgeContext context, String method, JsonObject params);
}
