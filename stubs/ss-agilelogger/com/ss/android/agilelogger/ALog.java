package com.ss.android.agilelogger;

import android.util.Log;

/**
 * Stand-in for the maker's file logger (not served). Its log files come with its init, which is
 * not in the build; until then a line goes to logcat only when setDebug(true) asks for the echo.
 */
public final class ALog {
    private static volatile boolean debug;
    /** The logger's init settings; null until its init, which is not in the build. */
    public static ALogConfig sConfig;

    private ALog() {
    }

    public static void setDebug(boolean debug) {
        ALog.debug = debug;
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        if (debug) {
            Log.println(priority, tag, tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr));
        }
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        print(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    /** Lines are not buffered, so there is nothing to flush. */
    public static void flush() {
    }

    public static void asyncFlush() {
    }

    /** No log files are written, so there is nothing to shard. */
    public static void forceLogSharding() {
    }
}
