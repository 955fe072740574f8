package com.bytedance.sdk.bridge;

import android.util.Log;

/** Stand-in for the maker's JS-bridge SDK (not served): its log; b() writes an error line to logcat. */
public final class l {
    private l() {
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }

    /** The same log under its other name (l.b.b). */
    public static final class b {
        private b() {
        }

        public static void b(String tag, String message) {
            Log.e(tag, message);
        }

        /** An info line to logcat. */
        public static void a(String tag, String message) {
            Log.i(tag, message);
        }
    }
}
