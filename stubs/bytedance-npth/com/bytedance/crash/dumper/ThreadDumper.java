package com.bytedance.crash.dumper;

import android.util.Log;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: every thread's stack at the crash, written to threads.txt. */
public final class ThreadDumper {
    private ThreadDumper() {
    }

    public static void dump(File dir) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            text.append('"').append(entry.getKey().getName()).append("\"\n");
            for (StackTraceElement frame : entry.getValue()) {
                text.append("    at ").append(frame).append('\n');
            }
        }
        Dumps.write(dir, "threads.txt", text.toString());
    }

    public static void pushTo(JSONObject report, File dir) {
        try {
            File file = new File(dir, "threads.txt");
            if (file.exists()) {
                report.put("all_thread_stacks", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        } catch (Exception e) {
            Log.w("NPTH", "threads", e);
        }
    }
}
