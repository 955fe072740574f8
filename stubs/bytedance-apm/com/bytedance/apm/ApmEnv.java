package com.bytedance.apm;

import android.content.Context;

import com.bytedance.apm6.foundation.context.ApmConfig;

/** Stand-in for part of the maker's APM SDK, which is not served: the APM's environment, from what it was started with (see ApmAgent.start). */
public final class ApmEnv {
    private ApmEnv() {
    }

    public static Context getContext() {
        return ApmConfig.getContext();
    }

    public static boolean isDebug() {
        return ApmConfig.isDebugMode();
    }

    public static boolean isMainProcess() {
        String name = android.app.Application.getProcessName();
        return name == null || !name.contains(":");
    }

    /** Log bypass storage is a feature of the APM's log store, which is not rebuilt: off. */
    public static boolean isLogBypassEnabled() {
        return false;
    }
}
