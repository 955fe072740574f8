package com.bytedance.im.core.internal.utils;

import android.util.Log;

/**
 * The SDK's log, on Android's log under the tag "imsdk" unless one is given.
 */
public final class IMLog {

    private static final String TAG = "imsdk";

    private IMLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    /** Each SQL statement the store runs. */
    public static void dbFlow(String sql) {
        Log.v(TAG, sql);
    }
}
