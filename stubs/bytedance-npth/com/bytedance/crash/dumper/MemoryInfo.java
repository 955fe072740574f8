package com.bytedance.crash.dumper;


import java.io.File;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: the Java heap at the crash, written to memory.json and added to the report as app_memory_info. */
public final class MemoryInfo {
    private MemoryInfo() {
    }

    public static void dump(File dir) {
        Runtime runtime = Runtime.getRuntime();
        try {
            JSONObject memory = new JSONObject().put("max_memory", runtime.maxMemory())
                    .put("total_memory", runtime.totalMemory()).put("free_memory", runtime.freeMemory());
            Dumps.write(dir, "memory.json", memory.toString());
        } catch (Exception ignored) {
            // only numbers are put
        }
    }

    public static void pushTo(JSONObject report, File dir) {
        try {
            File file = new File(dir, "memory.json");
            if (file.exists()) {
                byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
                report.put("app_memory_info", new JSONObject(new String(bytes, "UTF-8")));
            }
        } catch (Exception ignored) {
            // an unreadable part is left out
        }
    }
}
