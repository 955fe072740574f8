package com.bytedance.push.self.impl;

import com.bytedance.push.settings.ILocalSettings;
import com.bytedance.push.settings.annotation.Settings;

/**
 * What the self-push channel keeps on the device: the ids of the messages it delivered and the apps
 * registered with its service.
 */
@Settings(storageKey = "ttpush_self_local_settings")
public interface SelfPushLocalSettings extends ILocalSettings {
    String getSelfPushMessageIds();

    void setSelfPushMessageIds(String value);

    String getPushApps();

    void setPushApps(String value);
}
