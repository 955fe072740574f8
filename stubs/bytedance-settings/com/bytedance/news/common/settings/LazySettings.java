package com.bytedance.news.common.settings;

/**
 * Stand-in for the maker's settings SDK (not served): the settings config made when first asked
 * for; the files call none of its members.
 */
public class LazySettings {
}
