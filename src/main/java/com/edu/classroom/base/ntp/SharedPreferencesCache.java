package com.edu.classroom.base.ntp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Default implementation for a key value cache. Uses Shared preferences to store
 * cached key, values
 */
public class SharedPreferencesCache implements KeyValueCache {
    private SharedPreferences preferences;

    public SharedPreferencesCache(Context context) {
        this.preferences = context.getSharedPreferences("realtime_sp", Context.MODE_PRIVATE);
    }

    @Override
    public long getValue(String key, long defaultVal) {
        return preferences.getLong(key, defaultVal);
    }

    @Override
    public void putValue(String key, long value) {
        // apply() updates memory at once and writes to disk asynchronously, so a value read back
        // right after is already visible.
        preferences.edit()
                .putLong(key, value)
                .apply();
    }
}
