/*
 * Level-filtered logging to Android Log and to ALog. Each level method first lets PatchProxy.proxy
 * take over the call, then drops a null message. It writes to Log only when logLevel is at or
 * below that level's priority, and passes the message to ALog whatever logLevel is. setLogEnabled
 * and isLogEnabled only store and return a flag that the logging methods do not read.
 */
package com.bytedance.ep.utils.logging;

import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.agilelogger.ALog;

public class AppLogger {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Threshold compared against Log priorities, from VERBOSE 2 up to ERROR 6. With the DEBUG
     * default, verbose output reaches only ALog.
     */
    static int logLevel = Log.DEBUG;
    static boolean logEnabled = false;

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogLevel(int logLevel) {
        // There is no range check: a value above Log.ERROR silences every Log call while ALog
        // keeps receiving messages.
        AppLogger.logLevel = logLevel;
    }

    public static void setLogEnabled(boolean logEnabled) {
        AppLogger.logEnabled = logEnabled;
    }

    public static void verbose(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 32170).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        // With logLevel at Log.INFO, verbose and debug calls skip Log but still reach ALog, while
        // warn and error reach both.
        if (logLevel <= Log.VERBOSE) {
            Log.v(tag, message);
        }
        ALog.v(tag, message);
    }

    public static void debug(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 32174).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
        ALog.d(tag, message);
    }

    public static void info(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 32175).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        if (logLevel <= Log.INFO) {
            Log.i(tag, message);
        }
        ALog.i(tag, message);
    }

    public static void warn(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 32172).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        if (logLevel <= Log.WARN) {
            Log.w(tag, message);
        }
        ALog.w(tag, message);
    }

    public static void error(String tag, String message) {
        if (PatchProxy.proxy(new Object[]{tag, message}, null, changeQuickRedirect, true, 32173).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        if (logLevel <= Log.ERROR) {
            Log.e(tag, message);
        }
        ALog.e(tag, message);
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 32171).isSupported) {
            return;
        }
        // The call is skipped only when both are null, so a throwable with a null message is still
        // logged.
        if (message == null && throwable == null) {
            return;
        }
        if (logLevel <= Log.WARN) {
            Log.w(tag, message, throwable);
        }
        ALog.w(tag, message, throwable);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{tag, message, throwable}, null, changeQuickRedirect, true, 32176).isSupported) {
            return;
        }
        if (message == null && throwable == null) {
            return;
        }
        // Uses the same rule as the warning variant at the error priority: Log receives it for any
        // logLevel up to Log.ERROR, and ALog always does.
        if (logLevel <= Log.ERROR) {
            Log.e(tag, message, throwable);
        }
        ALog.e(tag, message, throwable);
    }
}
