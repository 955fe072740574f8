package com.bytedance.bdinstall;

import android.util.Log;

/**
 * Stand-in for the maker's install SDK (not served): the SDK's log, written to logcat under the
 * tag "BDInstall"; debug lines only after setDebug(true).
 */
public final class Logger2 {
    private static final String TAG = "BDInstall";
    private static volatile boolean debug;

    private Logger2() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
