package com.bytedance.crash.anr;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the process's threads at an ANR: their stacks, and their number as a feature. */
public class AnrFeatureSource {
    private final File logDir;
    private final int pid;

    private AnrFeatureSource(File logDir, int pid) {
        this.logDir = logDir;
        this.pid = pid;
    }

    public static AnrFeatureSource create(File logDir, int pid) {
        return new AnrFeatureSource(logDir, pid);
    }

    /** Each live thread's name with its stack, one frame a line. */
    public JSONObject collectThreadStacks() {
        JSONObject stacks = new JSONObject();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            JSONArray frames = new JSONArray();
            for (StackTraceElement frame : entry.getValue()) {
                frames.put(frame.toString());
            }
            try {
                stacks.put(entry.getKey().getName(), frames);
            } catch (JSONException ignored) {
                // a name and an array are put
            }
        }
        return stacks;
    }

    public void fillNumFeatures(JSONObject numFeatures) {
        try {
            numFeatures.put("thread_count", Thread.activeCount());
        } catch (JSONException ignored) {
            // a number is put
        }
    }
}
