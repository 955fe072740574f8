package com.bytedance.crash.dumper;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the SDK's own log of the crash; its native log is not rebuilt, so it is empty. */
public final class LogDumper {
    private LogDumper() {
    }

    public static void dump(File dir) {
    }

    public static void pushTo(JSONObject report, File dir) {
    }
}
