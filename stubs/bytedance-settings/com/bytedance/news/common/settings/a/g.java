package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's settings SDK: per settings class, the version of its generated code
 * whose values were loaded and the token of the values applied.
 */
public final class g {
    private final SharedPreferences preferences;

    private g(Context context) {
        preferences = context.getSharedPreferences("settings_versions", Context.MODE_PRIVATE);
    }

    public static g a(Context context) {
        return new g(context);
    }

    /** The recorded code version of the key, 0 when none. */
    public int c(String key) {
        return preferences.getInt(key + "_version", 0);
    }

    public void a(String key, int version) {
        preferences.edit().putInt(key + "_version", version).apply();
    }

    /** Whether the values recorded for the key are older than the last fetched for the settings id. */
    public boolean c(String key, String settingsId) {
        String applied = preferences.getString(key + "_token", "");
        String kept = preferences.getString(settingsId + "_fetched", applied);
        return !applied.equals(kept);
    }

    /** Whether the key's exposed values were loaded. */
    public boolean e(String key) {
        return preferences.getBoolean(key + "_exposed", false);
    }

    public void d(String key) {
        preferences.edit().putBoolean(key + "_exposed", true).apply();
    }

    /** Records the token of the values applied for the key. */
    public void b(String key, String token) {
        preferences.edit().putString(key + "_token", token).apply();
    }
}
