package com.bytedance.crash.callback;

import java.io.File;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth): a monitor's own data, dumped with a crash. */
public interface CrashCallback {
    void dump(File dumpDir);

    void pushTo(JSONObject report, File dumpDir);
}
