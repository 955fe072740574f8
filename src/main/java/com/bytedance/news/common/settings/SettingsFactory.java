/*
 * A static createSettings entry point taking an id and options; it returns null for any input.
 */
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.api.SettingsOptions;
import com.bytedance.news.common.settings.api.annotation.ISettings;

public class SettingsFactory {

    public static ISettings createSettings(String id, SettingsOptions options) {
        return null;
    }
}
