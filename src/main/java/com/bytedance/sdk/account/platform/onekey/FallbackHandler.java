package com.bytedance.sdk.account.platform.onekey;

/**
 * The switches a carrier's one-click sign-in reads from its host, each by the carrier's config key.
 */
public interface FallbackHandler {
    boolean isSwitchOn(String configKey, boolean defaultValue);

    boolean isMobileDataOn(String configKey);

    boolean isCarrierEnabled(String configKey);
}
