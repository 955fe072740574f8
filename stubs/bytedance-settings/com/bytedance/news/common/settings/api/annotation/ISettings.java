package com.bytedance.news.common.settings.api.annotation;

import com.bytedance.news.common.settings.api.d;

/** Stand-in for the maker's settings SDK: a settings interface; its implementation takes new values. */
public interface ISettings {
    void updateSettings(d settingsData);
}
