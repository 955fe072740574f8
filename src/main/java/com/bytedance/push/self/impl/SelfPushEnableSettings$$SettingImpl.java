/*
 * Stores one boolean flag under the key allow_self_push_enable in a SettingsStorage, written
 * through a SharedPreferences editor. Every method first checks that the storage is not null, so
 * without storage, reads give false and writes and listener calls do nothing. A key that was never
 * written also reads as false. Change listeners are passed straight to the storage.
 */
package com.bytedance.push.self.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.SettingsFallback;
import com.bytedance.push.settings.SettingsValueListener;
import com.bytedance.push.settings.storage.SettingsStorage;

public class SelfPushEnableSettings$$SettingImpl implements SelfPushEnableSettings {
    private final SettingsFallback defaultSettings;
    private Context mContext;
    private SettingsStorage mStorage;

    @Override
    public void unregisterValChanged(SettingsValueListener settingsValueListener) {
        if (this.mStorage != null) {
            // Like registration, this does nothing when no storage was supplied.
            this.mStorage.unregisterValChanged(settingsValueListener);
        }
    }

    public SelfPushEnableSettings$$SettingImpl(Context context, SettingsStorage settingsStorage) {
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
    public boolean isAllowSelfPushEnable() {
        if (this.mStorage != null) {
            // Checking contains first means an unset key yields false here, instead of whatever
            // getBoolean returns for a missing key.
            if (this.mStorage.contains("allow_self_push_enable")) {
                return this.mStorage.getBoolean("allow_self_push_enable");
            }
        }
        return false;
    }

    @Override
    public void setAllowSelfPushEnable(boolean z) {
        if (this.mStorage != null) {
            SharedPreferences.Editor editor = this.mStorage.edit();
            editor.putBoolean("allow_self_push_enable", z);
            // apply updates the stored value in memory at once and writes to disk in the
            // background, with no success result to check.
            editor.apply();
        }
    }

    @Override
    public void registerValChanged(Context context, String str, String str2, SettingsValueListener settingsValueListener) {
        // Both strings and the listener are forwarded unchanged; which changes they select is
        // decided by the storage.
        if (this.mStorage != null) {
            this.mStorage.registerValChanged(context, str, str2, settingsValueListener);
        }
    }
}
