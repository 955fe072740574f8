package com.bytedance.monitor.collector;

/** Stand-in for part of the maker's APM SDK, which is not served: whether the native collector library is loaded. It is not rebuilt, so never. */
public final class CollectorSupport {
    private CollectorSupport() {
    }

    public static boolean isAvailable() {
        return false;
    }
}
