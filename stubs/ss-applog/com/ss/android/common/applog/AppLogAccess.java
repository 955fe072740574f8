package com.ss.android.common.applog;

import android.os.Handler;

import org.json.JSONObject;

/**
 * Stand-in for the maker's analytics SDK (not served): what the SDK's device registration
 * (com.ss.android.deviceregister.f) uses of AppLog: its thread, header, sending and the news of new
 * ids.
 */
public final class AppLogAccess {
    private AppLogAccess() {
    }

    public static Handler worker() {
        return AppLog.worker();
    }

    public static JSONObject header() {
        return AppLog.buildHeader();
    }

    public static String registerUrl() {
        return AppLog.config().urlConfig.registerUrl();
    }

    public static JSONObject post(String url, JSONObject body) throws Exception {
        return AppLog.post(url, body);
    }

    public static void onRegistered() {
        AppLog.onRegistered();
    }
}
