package com.bytedance.platform.godzilla.common;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: where the SDK's log lines go. */
public interface LogPrinter {
    void log(String tag, String message, Logger.Level level);
}
