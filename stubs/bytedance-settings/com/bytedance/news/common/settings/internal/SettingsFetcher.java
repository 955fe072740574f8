package com.bytedance.news.common.settings.internal;

/**
 * Stand-in for the maker's settings SDK: its settings fetcher. SettingsHelper only makes one; the
 * fetching itself runs through the settings managers (com.bytedance.news.common.settings.a_2).
 */
public class SettingsFetcher {
}
