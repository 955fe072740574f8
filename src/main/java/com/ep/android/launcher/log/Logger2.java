/*
 * Static logging front end over Android Log. Each message is dropped when null, printed only if
 * its priority is at or above the configured level, and tagged through buildTag. Error and info
 * messages are also passed to an optional LogListener whatever the level, while debug messages
 * never reach it.
 */
package com.ep.android.launcher.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger2 {

    /**
     * Default threshold: debug output stays suppressed until setLevel lowers it to Log.DEBUG or
     * below.
     */
    static int level = Log.INFO;

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        Logger2.level = level;
    }

    public static boolean isDebugEnabled() {
        return level <= Log.DEBUG;
    }

    static LogListener listener;


    public static void info(String msg) {
        info("LauncherLogger", msg);
    }

    public static void setListener(LogListener listener) {
        Logger2.listener = listener;
    }

    public static void debug(String msg) {
        debug("LauncherLogger", msg);
    }

    /**
     * For example, tag Process becomes Launcher-Process, and a null or empty tag falls back to
     * LauncherLogger. The one-argument helpers pass LauncherLogger, which yields
     * Launcher-LauncherLogger.
     */
    public static String buildTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            return "Launcher-" + tag;
        } else {
            return "LauncherLogger";
        }
    }

    /**
     * Both hooks do nothing by default, so a subclass overrides only the ones it needs.
     */
    public abstract static class LogListener {

        public void onError(String tag, String msg) {

        }

        public void onInfo(String tag, String msg) {
        }
    }


    public static void error(String tag, String msg) {
        if (msg == null) {
            return;
        }

        if (level <= Log.ERROR) {
            Log.e(buildTag(tag), msg);
        }

        if (listener != null) {
            listener.onError(buildTag(tag), msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (msg == null) {
            return;
        }

        if (level <= Log.DEBUG) {
            Log.d(buildTag(tag), msg);
        }
    }


    public static void info(String tag, String msg) {
        if (msg == null) {
            return;
        }

        if (level <= Log.INFO) {
            Log.i(buildTag(tag), msg);
        }

        if (listener != null) {
            listener.onInfo(buildTag(tag), msg);
        }
    }

}
