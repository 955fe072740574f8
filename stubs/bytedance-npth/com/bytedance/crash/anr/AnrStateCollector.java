package com.bytedance.crash.anr;

import org.json.JSONObject;

/**
 * Stand-in for part of the maker's crash SDK (npth), which is not served: the ANR state the system gave (its ANR info), added to the report. The system's error state
 * is read by the native part, which is not rebuilt, so only the file names are given here.
 */
public class AnrStateCollector {
    private static int counter;

    /** The name an archived ANR info file gets in its record folder. */
    public static synchronized String newFileName() {
        return "anr_info_" + (++counter) + ".txt";
    }

    public void addFeatures(JSONObject numFeatures, JSONObject strFeatures) {
    }

    public void addAnrInfo(JSONObject details) {
    }

    /** When the ANR info was read; 0: not known. */
    public long getAnrInfoTime() {
        return 0;
    }
}
