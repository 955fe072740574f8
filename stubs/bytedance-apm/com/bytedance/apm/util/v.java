package com.bytedance.apm.util;

import android.os.Looper;

/** Stand-in for part of the maker's APM SDK, which is not served: whether the caller is on the main thread. */
public final class v {
    private v() {
    }

    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
