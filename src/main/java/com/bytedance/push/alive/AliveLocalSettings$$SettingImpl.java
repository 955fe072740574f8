/*
 * Implements the alive-module local settings by storing one string under the key native_socket
 * through the injected SettingsStorage, and by forwarding listener registration to that same
 * storage. Every method first copies storage into a local and returns a default or does nothing
 * when it is null, so an instance built with a null storage never throws from these calls.
 */
package com.bytedance.push.alive;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.SettingsFallback;
import com.bytedance.push.settings.SettingsValueListener;
import com.bytedance.push.settings.storage.SettingsStorage;

public class AliveLocalSettings$$SettingImpl implements AliveLocalSettings {
    private final SettingsFallback nullSettingsProvider = new SettingsFallback() {
        @Override
        public <T> T create(Class<T> cls) {
            return null;
        }
    };
    private Context context;
    private SettingsStorage storage;

    public AliveLocalSettings$$SettingImpl(Context context, SettingsStorage storage) {
        this.context = context;
        this.storage = storage;
    }

    @Override // com.bytedance.push.alive.AliveLocalSettings
    public String getNativeSocket() {
        SettingsStorage settingsStorage = this.storage;
        return (settingsStorage == null || !settingsStorage.contains("native_socket")) ? "" : this.storage.getString("native_socket");
    }

    @Override // com.bytedance.push.alive.AliveLocalSettings
    public void setNativeSocket(String str) {
        SettingsStorage settingsStorage = this.storage;
        if (settingsStorage != null) {
            SharedPreferences.Editor b = settingsStorage.edit();
            b.putString("native_socket", str);
            b.apply();
        }
    }

    @Override // com.bytedance.push.settings.ILocalSettings
    public void registerValChanged(Context context, String key, String type, SettingsValueListener valueListener) {
        SettingsStorage settingsStorage = this.storage;
        if (settingsStorage != null) {
            settingsStorage.registerValChanged(context, key, type, valueListener);
        }
    }

    @Override // com.bytedance.push.settings.ILocalSettings
    public void unregisterValChanged(SettingsValueListener valueListener) {
        SettingsStorage settingsStorage = this.storage;
        if (settingsStorage != null) {
            settingsStorage.unregisterValChanged(valueListener);
        }
    }
}
