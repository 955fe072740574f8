package com.bytedance.sdk.bridge.api;

import com.bytedance.sdk.bridge.BridgeResult2;

/**
 * Registered by the host app (ServiceManager) to configure the bridge's server-side auth: the
 * result carries aid (code), app version (name), device id (message), package name (data), the
 * switch (cancelled) and the access-key prefix (extra).
 */
public interface BridgeService {
    BridgeResult2 initBridgeLazyConfig();
}
