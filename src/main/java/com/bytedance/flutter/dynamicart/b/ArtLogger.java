package com.bytedance.flutter.dynamicart.b;

/**
 * The host's log, used in place of the system log when set.
 */
public interface ArtLogger {
    void debug(String tag, String message, Throwable throwable);

    void error(String tag, String message, Throwable throwable);
}
