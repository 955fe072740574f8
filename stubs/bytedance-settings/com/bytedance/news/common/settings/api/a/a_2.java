package com.bytedance.news.common.settings.api.a;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the maker's settings SDK: the context infos the settings server sent last. */
public final class a_2 {
    private final SharedPreferences preferences;

    private a_2(Context context) {
        preferences = context.getSharedPreferences("settings_ctx_infos", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** The stored infos, "" when none. */
    public String a() {
        return preferences.getString("ctx_infos", "");
    }

    public void a(String infos) {
        preferences.edit().putString("ctx_infos", infos == null ? "" : infos).apply();
    }
}
