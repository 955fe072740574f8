package com.bytedance.push.settings;

/**
 * Told when a stored setting it registered for changes.
 */
public interface SettingsValueListener {
    void onChanged();
}
