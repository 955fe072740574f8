package com.bytedance.timon.foundation;

import android.util.Log;

/** Stand-in for part of the maker's privacy SDK (timon), which is not served: the SDK's logger, to logcat; verbose and debug lines only in debug mode. */
public final class FoundationHolder {
    public static final class TimonLog {
        private volatile boolean debugMode;

        public void setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
        }

        public void v(String tag, String message, Throwable throwable) {
            if (debugMode) {
                Log.v(tag, message, throwable);
            }
        }

        public void d(String tag, String message, Throwable throwable) {
            if (debugMode) {
                Log.d(tag, message, throwable);
            }
        }

        public void i(String tag, String message, Throwable throwable) {
            Log.i(tag, message, throwable);
        }

        public void e(String tag, String message, Throwable throwable) {
            Log.e(tag, message, throwable);
        }
    }

    private static final TimonLog LOGGER = new TimonLog();

    private FoundationHolder() {
    }

    public static TimonLog logger() {
        return LOGGER;
    }
}
