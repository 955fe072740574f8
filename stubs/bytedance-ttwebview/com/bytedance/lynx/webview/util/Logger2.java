package com.bytedance.lynx.webview.util;

import android.util.Log;

/**
 * Stand-in for the maker's TTWebView SDK (not served): the SDK's log, written to logcat under the
 * tag "TTWebView" or the tag given.
 */
public final class Logger2 {
    private static final String TAG = "TTWebView";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
