package com.bytedance.crash.anr;

import android.os.Looper;

import com.bytedance.crash.util.FileUtils2;

import java.io.File;

/** Stand-in for part of the maker's crash SDK (npth), which is not served: extra data of an ANR record: the main thread's stack when the record was flushed, kept in extra_data.txt. */
class ExtraDataCollector {
    private final File file;

    private ExtraDataCollector(File logDir) {
        this.file = new File(logDir, "extra_data.txt");
    }

    static ExtraDataCollector create(File logDir, long startTime, boolean anr, AnrTimestamps timestamps) {
        return new ExtraDataCollector(logDir);
    }

    void flush() {
        StringBuilder stack = new StringBuilder();
        for (StackTraceElement frame : Looper.getMainLooper().getThread().getStackTrace()) {
            stack.append("at ").append(frame).append('\n');
        }
        FileUtils2.writeString(file, stack.toString());
    }

    String collectData() {
        return FileUtils2.readFileToString(file);
    }
}
