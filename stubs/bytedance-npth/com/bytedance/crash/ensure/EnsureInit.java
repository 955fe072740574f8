package com.bytedance.crash.ensure;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: sets up the ensure (assertion) reports, which go through the monitors' event caches. */
public final class EnsureInit {
    private EnsureInit() {
    }

    public static void init() {
    }
}
