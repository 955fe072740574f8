package com.ss.android.socialbase.basenetwork.ttnet.env;

/**
 * Whether the app's settings turned the network's API checks on.
 */
public final class NetworkEnvironment {
    private static volatile boolean enabled;

    private NetworkEnvironment() {
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
