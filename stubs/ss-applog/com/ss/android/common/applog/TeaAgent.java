package com.ss.android.common.applog;

import java.util.Map;

/**
 * Stand-in for the maker's analytics SDK (not served): the SDK's start and its id lookups.
 */
public final class TeaAgent {
    private TeaAgent() {
    }

    /** Starts the SDK: loads the ids kept from an earlier registration and the event filter. */
    public static void init(TeaConfig config) {
        AppLog.init(config);
    }

    public static void getSSIDs(Map<String, String> out) {
        AppLog.getSSIDs(out);
    }

    public static String getServerDeviceId() {
        return AppLog.getServerDeviceId();
    }

    public static String getInstallId() {
        return AppLog.getInstallId();
    }

    /**
     * Forgets the device and install ids the log service was given; a later registration gives
     * new ones. The reason is the caller's note for the log service's own records.
     */
    public static void clearDidAndIid(android.content.Context context, String reason) {
        context.getSharedPreferences(AppLog.PREFS, android.content.Context.MODE_PRIVATE).edit()
                .remove("device_id").remove("install_id").apply();
    }

    /** A copy of the header that the log requests carry (the app's identity and the device's ids). */
    public static org.json.JSONObject getHeaderCopy() {
        return AppLog.buildHeader();
    }

    /** The experiment groups that the device was put in: the log service gives none here. */
    public static String getAbSDKVersion() {
        return "";
    }
}
