/*
 * Holds one JsAuthConfig, a BridgeAuthHandler for String targets, created when getInstance first
 * loads the holder class.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.BridgeAuthHandler;

public class JsAuthConfig extends BridgeAuthHandler<String> {

    public static JsAuthConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static JsAuthConfig INSTANCE = new JsAuthConfig();
    }
}
