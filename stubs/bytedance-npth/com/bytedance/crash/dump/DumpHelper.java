package com.bytedance.crash.dump;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: prepares the dump writers; the native writers are not rebuilt, so there is nothing to prepare. */
public final class DumpHelper {
    private DumpHelper() {
    }

    public static void init() {
    }

    public static void start() {
    }
}
