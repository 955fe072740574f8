/*
 * Wraps one private SharedPreferences file, sp_gecko, opened lazily from whichever Context arrives
 * first. Each read and write first makes sure it is open, and falls back to a no-op or the default
 * if it is still null.
 */
package com.bytedance.geckox.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GeckoSharedPrefs {

    private SharedPreferences prefs;

    private GeckoSharedPrefs() {
    }

    public static GeckoSharedPrefs getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Synchronized so concurrent first calls open the file once; contexts passed after that are
     * ignored.
     */
    private synchronized void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp_gecko", Context.MODE_PRIVATE);
        }
    }

    public void remove(Context context, String key) {
        initPrefs(context);
        if (prefs == null) {
            return;
        }
        // apply() updates memory at once and writes to disk in the background, so a later
        // getString sees the change.
        prefs.edit().remove(key).apply();
    }

    public String getString(Context context, String key, String defValue) {
        initPrefs(context);
        if (prefs == null) {
            return defValue;
        }
        return prefs.getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        initPrefs(context);
        if (prefs == null) {
            return;
        }
        prefs.edit().putString(key, value).apply();
    }

    private static class SingletonHolder {
        private static GeckoSharedPrefs instance = new GeckoSharedPrefs();
    }
}
