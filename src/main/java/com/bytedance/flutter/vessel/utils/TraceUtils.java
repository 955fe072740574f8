package com.bytedance.flutter.vessel.utils;

import android.os.Trace;

/**
 * Marks the engine's start-up steps in the system trace.
 */
public final class TraceUtils {
    private static int sDepth;

    private TraceUtils() {
    }

    public static synchronized void traceBegin(String name) {
        Trace.beginSection(name);
        sDepth++;
    }

    public static synchronized void traceEnd(String name) {
        if (sDepth > 0) {
            Trace.endSection();
            sDepth--;
        }
    }

    /** Closes the sections still open. */
    public static synchronized void flushTrace() {
        while (sDepth > 0) {
            Trace.endSection();
            sDepth--;
        }
    }
}
