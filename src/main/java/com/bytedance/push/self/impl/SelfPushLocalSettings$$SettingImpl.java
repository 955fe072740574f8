/*
 * Keeps two string values, self_push_message_ids and push_apps, in a SettingsStorage, each behind
 * a getter and a setter. Each method first checks that the storage is not null. Without storage,
 * or when a key was never written, the getter returns an empty string, so callers cannot tell an
 * unset value from one set to empty. Setters write through a SharedPreferences editor with apply.
 * Change listeners are forwarded to the storage.
 */
package com.bytedance.push.self.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.SettingsFallback;
import com.bytedance.push.settings.SettingsValueListener;
import com.bytedance.push.settings.storage.SettingsStorage;

public class SelfPushLocalSettings$$SettingImpl implements SelfPushLocalSettings {
    private final SettingsFallback defaultSettings;
    private Context mContext;
    private SettingsStorage mStorage;

    public SelfPushLocalSettings$$SettingImpl(Context context, SettingsStorage settingsStorage) {
        this.defaultSettings = new SettingsFallback() {
            @Override
            public <T> T create(Class<T> cls) {
                return null;
            }
        };
        this.mContext = context;
        this.mStorage = settingsStorage;
    }

    @Override
    public String getSelfPushMessageIds() {
        if (this.mStorage != null) {
            // The contains check makes a missing key fall back to the empty string here rather
            // than to the storage's own default.
            if (this.mStorage.contains("self_push_message_ids")) {
                return this.mStorage.getString("self_push_message_ids");
            }
        }
        return "";
    }

    @Override
    public void setSelfPushMessageIds(String str) {
        if (this.mStorage != null) {
            SharedPreferences.Editor editor = this.mStorage.edit();
            editor.putString("self_push_message_ids", str);
            // The whole string is replaced on each call, so callers must pass the full value, not
            // an addition to it.
            editor.apply();
        }
    }

    @Override
    public String getPushApps() {
        if (this.mStorage != null) {
            // As with the message ids, an absent key reads as an empty string.
            if (this.mStorage.contains("push_apps")) {
                return this.mStorage.getString("push_apps");
            }
        }
        return "";
    }

    @Override
    public void setPushApps(String str) {
        if (this.mStorage != null) {
            SharedPreferences.Editor editor = this.mStorage.edit();
            editor.putString("push_apps", str);
            // apply returns at once and persists in the background, so a read right after this
            // sees the new value even before it reaches disk.
            editor.apply();
        }
    }

    @Override
    public void registerValChanged(Context context, String str, String str2, SettingsValueListener settingsValueListener) {
        if (this.mStorage != null) {
            this.mStorage.registerValChanged(context, str, str2, settingsValueListener);
        }
    }

    @Override
    public void unregisterValChanged(SettingsValueListener settingsValueListener) {
        if (this.mStorage != null) {
            this.mStorage.unregisterValChanged(settingsValueListener);
        }
    }
}
