package com.bytedance.sdk.bridge.auth.privilege;

/**
 * Empty abstract base bounding BridgeConfigTask's second type parameter.
 */
public abstract class PrivilegeConfig {}
