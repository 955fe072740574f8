package com.bytedance.platform.godzilla.sysopt;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: a native workaround for one vendor's Android 10 build; the native part is not rebuilt. */
final class UbsanOpt {
    private UbsanOpt() {
    }

    static void start() {
    }
}
