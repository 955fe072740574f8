package com.bytedance.news.common.settings.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's settings SDK: the stored values of one settings id, in the app's
 * SharedPreferences "settings_&lt;id&gt;". Puts are applied together by {@link #a()}.
 */
public class g {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public g(Context context, String settingsId) {
        preferences = context.getSharedPreferences("settings_" + settingsId, Context.MODE_PRIVATE);
    }

    /** The stored text of the key, or null. */
    public String a(String key) {
        return preferences.getString(key, null);
    }

    /** The stored text of the key read as a boolean. */
    public boolean c(String key) {
        return Boolean.parseBoolean(preferences.getString(key, "false"));
    }

    /** Whether the key is stored. */
    public boolean d(String key) {
        return preferences.contains(key);
    }

    public synchronized void a(String key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(key, value);
    }

    /** Applies the puts since the last call. */
    public synchronized void a() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
