package com.bytedance.crash.hotfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for part of the maker's crash SDK (npth), which is not served: the app's log collector: the log folder, the callback that writes out buffered lines and the
 * source that picks the files to send with a crash.
 */
public final class LogFlusher {
    private static volatile String logDir;
    private static volatile FileCallback callback;
    private static volatile HotFileSource source;

    private LogFlusher() {
    }

    public static void init() {
    }

    /** Registers the log collector. */
    public static void flush(String dir, FileCallback fileCallback, HotFileSource hotFileSource) {
        logDir = dir;
        callback = fileCallback;
        source = hotFileSource;
    }

    /** Asks the app's logger to write out its buffered lines. */
    public static void flush() {
        FileCallback current = callback;
        if (current != null) {
            current.flush();
        }
    }

    /** The log files that go with a crash at the given time; none without a collector. */
    public static List<String> getHotFiles(long crashTime) {
        HotFileSource current = source;
        return current == null ? new ArrayList<String>() : current.getHotFiles(logDir, crashTime);
    }
}
