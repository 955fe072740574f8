package com.bytedance.android.ad.sdk.api.settings;

/**
 * Stand-in for the maker's ad SDK (not served): a settings manager the settings depends hand out;
 * the files call none of its members.
 */
public interface SettingsManager {
}
