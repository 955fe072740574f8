package com.bytedance.crash.jni;

import android.os.SystemClock;

/**
 * Stand-in for the native part of the maker's crash SDK (npth), which is not rebuilt: no native
 * library is loaded, so there is no native ANR watch or library id; CPU time is the calling
 * thread's.
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    /** A library's build id: none without the native part. */
    public static String j(String libPath) {
        return null;
    }

    public static long getCpuTime(int pid) {
        return SystemClock.currentThreadTimeMillis();
    }

    /** The time of the earliest native crash since the given one; without the native part, that time. */
    public static long a(long crashTime) {
        return crashTime;
    }

    public static void notifyAnrDumpFound() {
    }

    public static void prepareAnrMonitor() {
    }

    public static void startAnrMonitor() {
    }
}
