package com.ss.android.token;

/**
 * Stand-in for the maker's token SDK (sign-in is not rebuilt): its monitor, told when the manager
 * is ready (nothing is reported here).
 */
public final class TTTokenMonitor {
    private static volatile boolean initialized;

    public static void onInitialized() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
