/*
 * Wraps one preferences file for a settings group, reads values with fixed fallbacks and relays
 * change notifications. Each SettingsValueListener maps to one preference listener kept in the
 * map. Registering the same listener again builds a new preference listener that chains to the old
 * one, replaces it in the map and swaps the registration with the preferences.
 */
package com.bytedance.push.settings.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.SettingsValueListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The storage of one settings group: a preferences file. A listener registered for a key hears
 * each change of it.
 */
public class SettingsStorage {
    private final SharedPreferences prefs;
    /**
     * unregisterValChanged needs the entry here to detach the preference listener that was built
     * for a settings listener.
     */
    private final Map<SettingsValueListener, SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ConcurrentHashMap<>();

    public SettingsStorage(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        // An absent key reads as an empty string, and getBoolean reads an absent key as false, so
        // only contains tells a missing key from a stored value.
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public void registerValChanged(Context context, String key, String type, SettingsValueListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener previous = listeners.get(listener);
        // Chaining keeps earlier keys of this listener reported: after registering key a and then
        // key b, a change to a runs the old listener's check and calls onChanged, and a change to
        // b matches here.
        SharedPreferences.OnSharedPreferenceChangeListener onChange = (changed, changedKey) -> {
            if (previous != null) {
                previous.onSharedPreferenceChanged(changed, changedKey);
            }
            if (key.equals(changedKey)) {
                listener.onChanged();
            }
        };
        listeners.put(listener, onChange);
        if (previous != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(previous);
        }
        prefs.registerOnSharedPreferenceChangeListener(onChange);
    }

    public void unregisterValChanged(SettingsValueListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener onChange = listeners.remove(listener);
        if (onChange != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(onChange);
        }
    }
}
