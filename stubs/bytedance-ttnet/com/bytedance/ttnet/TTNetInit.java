package com.bytedance.ttnet;

/**
 * Stand-in for the maker's network stack (not served): its network-quality estimator is not part
 * of this build, so the effective connection type is always unknown (0).
 */
public final class TTNetInit {
    private TTNetInit() {
    }

    public static int getEffectiveConnectionType() {
        return 0;
    }
}
