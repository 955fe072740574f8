package com.ss.android.newmedia.redbadge.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's push SDK's red badge settings (not served), under the short name the app
 * imports: whether the badge shows (a(boolean), read by a()) and its server arguments (a(String)),
 * kept in the preferences "red_badge_settings".
 */
public final class a_2 {
    private static volatile a_2 instance;
    private final SharedPreferences prefs;

    private a_2(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("red_badge_settings", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2(context);
                }
            }
        }
        return instance;
    }

    public void a(boolean show) {
        prefs.edit().putBoolean("show", show).apply();
    }

    public boolean a() {
        return prefs.getBoolean("show", true);
    }

    public void a(String args) {
        prefs.edit().putString("args", args).apply();
    }
}
