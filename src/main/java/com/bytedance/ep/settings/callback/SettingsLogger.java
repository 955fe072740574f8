package com.bytedance.ep.settings.callback;

public interface SettingsLogger {
    /**
     * Called with a tag and one message per call, both as strings.
     */
    void log(String key, String value);
}
