package com.bytedance.ep.settings.callback;

public interface SettingsLogger {
    /**
     * Called with one key and its value per call, both as strings.
     */
    void onKeyValue(String key, String value);
}
