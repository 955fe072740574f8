package com.ss.android.common.lib;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

/**
 * Stand-in for the maker's analytics SDK (not served): the legacy event entry under the short name
 * the app imports: a(context) the app came to the front, b(context) it went to the back, and the
 * event forms (tag, label, value, ext value, extra JSON; with or without a category) handed to
 * AppLog.onEvent.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(Context context) {
        AppLog.onResume(context);
    }

    public static void b(Context context) {
        AppLog.onPause(context);
    }

    public static void a(Context context, String tag) {
        AppLog.onEvent(context, "umeng", tag, null, 0, 0, null);
    }

    public static void a(Context context, String tag, String label) {
        AppLog.onEvent(context, "umeng", tag, label, 0, 0, null);
    }

    public static void a(Context context, String tag, String label, long value, long extValue) {
        AppLog.onEvent(context, "umeng", tag, label, value, extValue, null);
    }

    public static void a(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        AppLog.onEvent(context, "umeng", tag, label, value, extValue, extJson);
    }

    public static void a(Context context, String category, String tag, String label, long value, long extValue) {
        AppLog.onEvent(context, category, tag, label, value, extValue, null);
    }

    public static void a(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        AppLog.onEvent(context, category, tag, label, value, extValue, extJson);
    }
}
