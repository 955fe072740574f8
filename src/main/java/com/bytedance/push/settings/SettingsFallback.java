package com.bytedance.push.settings;

/**
 * Gives the default settings object of a type when storage has no value (null: none).
 */
public interface SettingsFallback {
    <T> T create(Class<T> cls);
}
