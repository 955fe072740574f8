package com.bytedance.crash.report;

import android.util.Log;

/** Stand-in for part of the maker's crash SDK (npth): the SDK's own faults, written to the error log. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void init() {
    }

    public static void reportError(String tag, Throwable throwable) {
        report(tag, throwable);
    }

    public static void reportException(String tag, Exception exception) {
        report(tag, exception);
    }

    /** A check of a crash report's data, written to the log. */
    public static class CrashDataCheck {
        private final String name;
        private final org.json.JSONObject data;

        public CrashDataCheck(String name, org.json.JSONObject data) {
            this.name = name;
            this.data = data;
        }

        public void send() {
            Log.i("NPTH", name + " " + data);
        }
    }

    public static void report(Throwable throwable) {
        report("NPTH_ERROR", throwable);
    }

    public static void report(String tag, Throwable throwable) {
        Log.e("NPTH", tag, throwable);
    }
}
