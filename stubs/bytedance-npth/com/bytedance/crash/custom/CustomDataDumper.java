package com.bytedance.crash.custom;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the custom data files written into a dump folder; there are none without the native part. */
public final class CustomDataDumper {
    private CustomDataDumper() {
    }

    public static void init() {
    }

    public static void pushTo(JSONObject report, File dumpDir) {
    }
}
