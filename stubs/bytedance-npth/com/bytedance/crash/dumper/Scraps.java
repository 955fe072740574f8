package com.bytedance.crash.dumper;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the native scraps of memory around the crash; the native part is not rebuilt, so there are none. */
public final class Scraps {
    private Scraps() {
    }

    public static void dump(File dir) {
    }

    public static void pushTo(JSONObject report, File dir) {
    }
}
