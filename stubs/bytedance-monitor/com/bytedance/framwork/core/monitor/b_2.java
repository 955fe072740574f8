// Stand-in for the maker's monitor utility (com.bytedance.framwork.core.monitor, not served): logs
// of a type, kept in memory in the order they came.
package com.bytedance.framwork.core.monitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class b_2 {
    private static final List<JSONObject> LOGS = new ArrayList<>();

    private b_2() {
    }

    /** Records one log of the type. */
    public static synchronized void a(String logType, JSONObject log) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("log_type", logType);
            entry.put("log", log);
        } catch (Exception ignored) {
        }
        LOGS.add(entry);
    }

    public static synchronized List<JSONObject> getLogs() {
        return new ArrayList<>(LOGS);
    }
}
