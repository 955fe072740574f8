package com.bytedance.sdk.account.platform.onekey;

/**
 * The configuration of one-click sign-in that a carrier's handler reads from its host.
 */
public class OneKeyConfig {
}
