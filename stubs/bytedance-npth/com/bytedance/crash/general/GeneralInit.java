package com.bytedance.crash.general;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: sets up the general settings, which come from the maker's server; none here. */
public final class GeneralInit {
    private GeneralInit() {
    }

    public static void init() {
    }
}
