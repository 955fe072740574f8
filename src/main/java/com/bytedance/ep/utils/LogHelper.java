package com.bytedance.ep.utils;

/**
 * The app's log calls under the names most callers use; each hands on to
 * com.bytedance.ep.utils.logging.AppLogger, which LogHelper.AppLogger also names.
 */
public class LogHelper {

    public static class AppLogger extends com.bytedance.ep.utils.logging.AppLogger {
    }

    public static void verbose(String tag, String message) {
        AppLogger.verbose(tag, message);
    }

    public static void debug(String tag, String message) {
        AppLogger.debug(tag, message);
    }

    public static void d(String tag, String message) {
        AppLogger.debug(tag, message);
    }

    public static void info(String tag, String message) {
        AppLogger.info(tag, message);
    }

    public static void i(String tag, String message) {
        AppLogger.info(tag, message);
    }

    public static void warn(String tag, String message) {
        AppLogger.warn(tag, message);
    }

    public static void error(String tag, String message) {
        AppLogger.error(tag, message);
    }

    public static void e(String tag, String message) {
        AppLogger.error(tag, message);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        AppLogger.errorWithThrowable(tag, message, throwable);
    }
}
