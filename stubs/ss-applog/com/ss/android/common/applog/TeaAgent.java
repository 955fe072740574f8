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
}
