package com.bytedance.lynx.webview.internal;

import android.util.Log;

/**
 * Stand-in for the maker's TTWebView SDK (not served): its internal log, written to logcat under
 * the tag "TTWebView".
 */
public final class InternalLogger {
    private static final String TAG = "TTWebView";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg, Throwable t) {
        Log.i(TAG, msg, t);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
