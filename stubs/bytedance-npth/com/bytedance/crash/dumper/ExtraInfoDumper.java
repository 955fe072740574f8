package com.bytedance.crash.dumper;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: extra info the native part writes; not rebuilt, so none. */
public final class ExtraInfoDumper {
    private ExtraInfoDumper() {
    }


    public static void pushTo(JSONObject report, File dir) {
    }
}
