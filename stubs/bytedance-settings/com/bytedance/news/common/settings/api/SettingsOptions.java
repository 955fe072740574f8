package com.bytedance.news.common.settings.api;

/**
 * Stand-in for the maker's settings SDK (not served): options for creating a settings instance;
 * the files read none of its members.
 */
public class SettingsOptions {
}
