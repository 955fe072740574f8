package com.bytedance.geckox.b;

import android.app.Application;

import com.bytedance.geckox.debug.GeckoDebugConfig;

/**
 * Stand-in for the offline-package SDK's debug tool entry (the maker's, not to be had): keeps the
 * config the debug build hands it; the tool itself is not rebuilt.
 */
public final class a_2 {
    private static GeckoDebugConfig config;

    private a_2() {
    }

    public static void a(Application application, GeckoDebugConfig debugConfig) {
        config = debugConfig;
    }

    public static GeckoDebugConfig config() {
        return config;
    }
}
