package com.bytedance.crash.crash;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: checks the data of a crash report before it is sent. */
public interface CrashCallback {
    void collectCrashData(File crashFile, JSONObject report);
}
