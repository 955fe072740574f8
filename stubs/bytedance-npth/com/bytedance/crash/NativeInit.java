package com.bytedance.crash;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: sets up native crash capture; the native part is not rebuilt, so there is none. */
public final class NativeInit {
    private NativeInit() {
    }

    public static void init() {
    }
}
