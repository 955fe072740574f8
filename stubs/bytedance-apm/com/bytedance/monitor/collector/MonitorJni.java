package com.bytedance.monitor.collector;

/** Stand-in for part of the maker's APM SDK, which is not served: the native collector, which is not rebuilt (see CollectorSupport): it counts nothing. */
public final class MonitorJni {
    private MonitorJni() {
    }

    public static long fetchTrafficStats(boolean reset) {
        return 0;
    }
}
