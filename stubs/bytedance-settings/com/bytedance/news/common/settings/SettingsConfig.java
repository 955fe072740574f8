package com.bytedance.news.common.settings;

/**
 * Stand-in for the maker's settings SDK (not served): the process-wide settings config a
 * SettingsConfigProvider or SettingsConfigFactory hands out; the files call none of its members.
 */
public class SettingsConfig {
}
