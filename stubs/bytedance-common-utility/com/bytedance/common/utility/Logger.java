package com.bytedance.common.utility;

import android.util.Log;

/**
 * Stand-in for the maker's utility library (not served): the library's log, filtered by a level
 * (android.util.Log priorities) and written to logcat, or to the handler the app registers.
 */
public final class Logger {
    private static volatile int level = Log.WARN;
    private static volatile b_2 handler;

    /** Where the log goes once registered: one method per priority. */
    public abstract static class b_2 {
        public void a(String tag, String msg) {
            Log.v(tag, msg);
        }

        public void f(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void c(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.w(tag, msg);
        }

        public void d(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void f(String tag, String msg, Throwable tr) {
            Log.d(tag, msg, tr);
        }

        public void c(String tag, String msg, Throwable tr) {
            Log.i(tag, msg, tr);
        }

        public void e(String tag, String msg, Throwable tr) {
            Log.w(tag, msg, tr);
        }

        public void d(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    }

    private static final b_2 LOGCAT = new b_2() {
    };

    private Logger() {
    }

    private static b_2 out() {
        b_2 current = handler;
        return current != null ? current : LOGCAT;
    }

    public static void registerLogHandler(b_2 logHandler) {
        handler = logHandler;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static int getLogLevel() {
        return level;
    }

    /** True while debug lines are written. */
    public static boolean debug() {
        return level <= Log.DEBUG;
    }

    public static void v(String tag, String msg) {
        if (level <= Log.VERBOSE) {
            out().a(tag, msg);
        }
    }

    public static void d(String msg) {
        d("Logger", msg);
    }

    public static void d(String tag, String msg) {
        if (level <= Log.DEBUG) {
            out().f(tag, msg);
        }
    }

    public static void i(String msg) {
        i("Logger", msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (level <= Log.DEBUG) {
            out().f(tag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (level <= Log.INFO) {
            out().c(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (level <= Log.INFO) {
            out().c(tag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        if (level <= Log.WARN) {
            out().e(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (level <= Log.WARN) {
            out().e(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (level <= Log.ERROR) {
            out().d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (level <= Log.ERROR) {
            out().d(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /** A debug line. */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        if (level <= Log.DEBUG) {
            out().d(tag, msg, tr);
        }
    }

    /** A caught throwable, written at error level. */
    public static void throwException(Throwable tr) {
        e("Logger", "exception", tr);
    }
}
