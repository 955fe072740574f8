package com.bytedance.push.log;

import android.util.Log;

/**
 * Stand-in for the maker's push SDK's static log (not served): it hands each line on to the SDK's
 * log, {@link com.bytedance.push.PushLogger#getLogger()}, and its debug switch.
 */
public final class PushLogger {
    private PushLogger() {
    }

    public static boolean isDebug() {
        return com.bytedance.push.PushLogger.getLogger().isDebug();
    }

    public static void debug(String tag, String msg) {
        com.bytedance.push.PushLogger.getLogger().debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        com.bytedance.push.PushLogger.getLogger().info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w("PushSdk", tag + ": " + msg);
    }

    public static void error(String tag, String msg) {
        com.bytedance.push.PushLogger.getLogger().error(tag, msg);
    }
}
