package com.bytedance.push.settings;

import android.content.Context;

/**
 * A group of settings kept on the device, whose changes can be listened to by key.
 */
public interface ILocalSettings {
    void registerValChanged(Context context, String key, String type, SettingsValueListener listener);

    void unregisterValChanged(SettingsValueListener listener);
}
