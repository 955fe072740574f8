package com.bytedance.push.process;

/**
 * Stand-in for the maker's push SDK (not served): whether the app checks, at Application.onCreate,
 * that it is not running in one of the push SDK's own processes.
 */
public final class PushProcessConfig {
    /** On by default: a push process skips the app's start-up. */
    public static boolean enableProcessCheck = true;

    private PushProcessConfig() {
    }
}
