/*
 * A log sink with one method per level. The error level has a second form that also takes a
 * throwable.
 */
package com.bytedance.flutter.vessel.utils.log;

/**
 * Where VesselLog writes.
 */
public interface ILog {
    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
