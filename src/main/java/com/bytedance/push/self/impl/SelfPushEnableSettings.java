/*
 * Reads and writes one boolean flag kept under the annotation's storage key, with change listening
 * inherited from ILocalSettings.
 */
package com.bytedance.push.self.impl;

import com.bytedance.push.settings.ILocalSettings;
import com.bytedance.push.settings.annotation.Settings;

/**
 * Whether the app allows the self-push channel.
 */
@Settings(storageKey = "ttpush_self_enable_settings")
public interface SelfPushEnableSettings extends ILocalSettings {
    boolean isAllowSelfPushEnable();

    void setAllowSelfPushEnable(boolean value);
}
