package com.bytedance.im.core.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's settings that come from the IM server (GetConfigHandler), unless the app gives them.
 */
public final class CloudConfig {

    private static final Map<String, String> sConfigs = new ConcurrentHashMap<>();
    private static volatile boolean sUserAppSettings;

    private CloudConfig() {
    }

    /** True when the app gives the settings itself, so none are fetched. */
    public static boolean isUserAppSettings() {
        return sUserAppSettings;
    }

    public static void setUserAppSettings(boolean userAppSettings) {
        sUserAppSettings = userAppSettings;
    }

    public static void update(Map<String, String> configs) {
        if (configs != null) {
            sConfigs.putAll(configs);
        }
    }

    public static String get(String key) {
        return sConfigs.get(key);
    }
}
