package com.bytedance.sdk.open.aweme.config;

/**
 * Stand-in for the maker's open-platform SDK (not served): the host app's key for the platform.
 */
public interface AppConfig {
    String getAppKey();
}
