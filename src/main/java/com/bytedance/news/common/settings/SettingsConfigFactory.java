/*
 * Supplies the SettingsConfig that a manager builds once on first use.
 */
package com.bytedance.news.common.settings;

public interface SettingsConfigFactory {
    SettingsConfig create();
}
