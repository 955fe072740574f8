package com.bytedance.crash.crash;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: builds the data-check record of a crash report. */
public final class CrashReportUtils {
    private CrashReportUtils() {
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
            // a key and a plain value are put
        }
    }

    /** Records the item's value and whether it is the expected one. */
    public static void addCheckItem(int expected, int actual, String name, JSONObject check) {
        put(check, name, actual);
        put(check, name + "_ok", actual == expected);
    }

    public static void addFileInfo(JSONObject check, File file) {
        put(check, "file", file.getName());
        put(check, "file_size", file.length());
    }

    public static void addHeaderInfo(JSONObject report, JSONObject check) {
        put(check, "has_header", report.optJSONObject("header") != null);
    }

    public static void addDataInfo(JSONObject report, JSONObject check) {
        put(check, "data_size", report.optString("data").length());
    }
}
