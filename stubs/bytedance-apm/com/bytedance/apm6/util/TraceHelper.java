package com.bytedance.apm6.util;

import android.os.Trace;

/** Stand-in for part of the maker's APM SDK, which is not served: systrace sections. */
public final class TraceHelper {
    private TraceHelper() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
