package com.bytedance.sdk.bridge.api;

import com.bytedance.sdk.bridge.model.BridgeCallContext;
import com.bytedance.sdk.bridge.BridgeResult2;

/**
 * Contract for starting a bridge call from a BridgeCallContext and two strings, and for taking its
 * BridgeResult2.
 */
public interface BridgeInvoker {
    void invoke(BridgeCallContext paramBridgeCallContext, String paramString1, String paramString2);

    void onResult(BridgeResult2 paramBridgeResult2);
}
