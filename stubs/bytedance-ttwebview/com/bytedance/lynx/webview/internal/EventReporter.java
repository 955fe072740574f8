package com.bytedance.lynx.webview.internal;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the maker's TTWebView SDK (not served): the SDK's event report, written to logcat
 * under the tag "TTWebView" (the SDK's report service is not in the build).
 */
public final class EventReporter {
    private static final String TAG = "TTWebView";

    public static void report(EventType type, Object value) {
        Log.i(TAG, "event " + type.getEventCode() + ": " + value);
    }

    public static void report(int eventCode, JSONObject data) {
        Log.i(TAG, "event " + eventCode + ": " + data);
    }

    public static void reportJson(int eventCode, JSONObject json) {
        Log.i(TAG, "event " + eventCode + ": " + json);
    }
}
