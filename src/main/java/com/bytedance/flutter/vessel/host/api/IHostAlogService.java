package com.bytedance.flutter.vessel.host.api;

/**
 * The host's log: a tag and a message at each level.
 */
public interface IHostAlogService {
    void debug(String tag, String message);

    void error(String tag, String message);

    void info(String tag, String message);

    void verbose(String tag, String message);

    void warn(String tag, String message);
}
