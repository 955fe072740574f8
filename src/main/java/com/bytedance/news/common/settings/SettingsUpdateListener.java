/*
 * Receives the refreshed SettingsClient once settings data has been updated.
 */
package com.bytedance.news.common.settings;

import com.bytedance.news.common.settings.api.SettingsClient;

public interface SettingsUpdateListener {
    /**
     * settings更新后会被主进程回调
     */
    void onSettingsUpdate(SettingsClient client);
}
