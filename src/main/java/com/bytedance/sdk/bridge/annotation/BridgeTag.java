package com.bytedance.sdk.bridge.annotation;

/**
 * Empty marker interface; it declares nothing for implementers to provide.
 */
public interface BridgeTag {}
