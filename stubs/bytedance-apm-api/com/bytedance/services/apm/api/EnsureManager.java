package com.bytedance.services.apm.api;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the maker's APM service API (not served): reports a state the code should never
 * reach. The APM service can't be had, so each report is written to the error log.
 */
public final class EnsureManager {
    private static final String TAG = "EnsureManager";

    private EnsureManager() {
    }

    public static void ensureNotReachHere() {
        ensureNotReachHere("not reachable");
    }

    public static void ensureNotReachHere(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void ensureNotReachHere(Throwable throwable) {
        Log.e(TAG, "not reach here", throwable);
    }

    public static void ensureNotReachHere(Throwable throwable, String message) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void ensureNotReachHere(Throwable throwable, String message, Map<String, String> params) {
        Log.e(TAG, message + " " + params, throwable);
    }
}
