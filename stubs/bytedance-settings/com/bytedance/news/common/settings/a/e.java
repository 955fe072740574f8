package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.news.common.settings.api.d;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the maker's settings SDK: the last settings fetched for each settings id, kept on the device. */
public final class e {
    private final SharedPreferences preferences;

    private e(Context context) {
        preferences = context.getSharedPreferences("settings_local", Context.MODE_PRIVATE);
    }

    public static e a(Context context) {
        return new e(context);
    }

    /** The settings of the id, or null when none were kept. */
    public d a(String settingsId) {
        String text = preferences.getString(settingsId, null);
        if (text == null) {
            return null;
        }
        try {
            return new d(new JSONObject(text), null, preferences.getString(settingsId + "_token", ""));
        } catch (JSONException ex) {
            return null;
        }
    }

    public void a(String settingsId, d settings) {
        if (settings.a() == null) {
            return;
        }
        preferences.edit().putString(settingsId, settings.a().toString())
                .putString(settingsId + "_token", settings.c()).apply();
    }
}
