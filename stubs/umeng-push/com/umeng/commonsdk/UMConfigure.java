package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's SDK configuration (not served; Umeng's push service can't be reached from
 * here): keeps what the app sets, so the push agent can tell an unconfigured start from a
 * configured one.
 */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static volatile String appKey;
    private static volatile String oaid;
    private static volatile String androidId;
    private static volatile boolean logEnabled;

    private UMConfigure() {
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static void setAndroidId(String value) {
        androidId = value;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
    }

    /** Whether init was given an app key. */
    public static boolean isInit() {
        return appKey != null && !appKey.isEmpty();
    }
}
