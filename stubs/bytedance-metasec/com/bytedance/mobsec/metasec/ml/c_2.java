package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's device-security SDK (a risk-control service, not rebuilt): starts one
 * SDK instance an app id and finds it again.
 */
public final class c_2 {
    private static final Map<String, b_2> INSTANCES = new ConcurrentHashMap<>();

    private c_2() {
    }

    /** The app's instance, or null before it was started. */
    public static b_2 a(String appId) {
        return appId == null ? null : INSTANCES.get(appId);
    }

    /** Starts the instance for the config's app id (once); true when it runs. */
    public static boolean a(Context context, a_2 config) {
        if (context == null || config == null || config.appId == null) {
            return false;
        }
        INSTANCES.computeIfAbsent(config.appId, id -> new b_2(config));
        return true;
    }
}
