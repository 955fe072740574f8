package com.bytedance.news.common.settings.internal;

/**
 * Stand-in for the maker's settings SDK: its local settings store. SettingsHelper only makes one;
 * the settings are kept by com.bytedance.news.common.settings.a.e.
 */
public class LocalSettingsStore {
}
