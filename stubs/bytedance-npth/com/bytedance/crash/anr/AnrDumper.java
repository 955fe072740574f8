package com.bytedance.crash.anr;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the native ANR trace dump that goes into a crash folder; the native part is not rebuilt, so there is none. */
public final class AnrDumper {
    private AnrDumper() {
    }

    public static void init() {
    }

    public static void dump(File dumpDir) {
    }

    public static void pushTo(JSONObject report, File dumpDir) {
    }
}
