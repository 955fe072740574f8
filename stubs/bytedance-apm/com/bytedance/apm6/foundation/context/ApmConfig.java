package com.bytedance.apm6.foundation.context;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for part of the maker's APM SDK, which is not served: the application and debug flag
 * the APM was started with.
 */
public final class ApmConfig {
    private static volatile Application application;
    private static volatile boolean debugMode;

    private ApmConfig() {
    }

    public static void init(Application app, boolean debug) {
        application = app;
        debugMode = debug;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
