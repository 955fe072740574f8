package com.ss.android.newmedia.redbadge;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.message.AppProvider;

/**
 * Stand-in for the maker's push SDK's red badge (not served): the number on the app's launcher
 * icon. The launchers' own badge interfaces are a device's and are not rebuilt: the count is kept
 * in the preferences "red_badge" (key "count"), and 0 when the badge settings hide it. a() starts
 * the badge with the count kept from the last run.
 */
public final class RedBadgerManager {
    private static final RedBadgerManager INSTANCE = new RedBadgerManager();

    private RedBadgerManager() {
    }

    public static RedBadgerManager inst() {
        return INSTANCE;
    }

    public void a() {
        Context app = AppProvider.getApp();
        if (app != null) {
            applyCount(app, prefs(app).getInt("count", 0));
        }
    }

    public boolean applyCount(Context context, int count) {
        int shown = com.ss.android.newmedia.redbadge.b.a_2.a(context).a() ? Math.max(count, 0) : 0;
        prefs(context).edit().putInt("count", shown).apply();
        return shown > 0;
    }

    public boolean removeCount(Context context) {
        prefs(context).edit().putInt("count", 0).apply();
        return true;
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("red_badge", Context.MODE_PRIVATE);
    }
}
