package com.bytedance.crash.dumper;

import com.bytedance.crash.CrashType;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the system log (logcat) at the crash; an app can no longer read it, so there is none. */
public final class LogcatDumper {
    private LogcatDumper() {
    }

    public static void dump(File dir, CrashType type) {
    }

    public static void pushTo(JSONObject report, File dir) {
    }
}
