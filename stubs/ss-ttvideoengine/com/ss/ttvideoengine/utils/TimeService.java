package com.ss.ttvideoengine.utils;

/**
 * Stand-in for the video engine's clock choice: the engine checks URL expiry against this
 * machine's clock when forced to, else against the named time server (not reached here).
 */
public final class TimeService {
    private static volatile boolean forceLocalTime;
    private static volatile String timeHost;

    private TimeService() {
    }

    public static void setForceUseLocalTime(boolean force, String host) {
        forceLocalTime = force;
        timeHost = host;
    }

    /** Seconds since the epoch by the chosen clock; no time server is queried here. */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
