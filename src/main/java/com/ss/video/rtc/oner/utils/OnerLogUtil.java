/*
 * Static logging front. Each message passes a level filter based on the enum order of
 * OnerRtcLogLevel, is echoed to logcat at the matching priority when debug output is on, and is
 * then handed to the installed sink. The settings are volatile statics, so any thread may change
 * them while others are logging, and the next message sees the new values.
 */
package com.ss.video.rtc.oner.utils;

import android.util.Log;

import com.ss.video.rtc.oner.OnerDefines;

/**
 * Log front for the oner layer. Messages at or above the set level go to android.util.Log when
 * debug output is on, and always to the installed sink (the engine forwards it to its handler).
 */
public class OnerLogUtil {

    /**
     * Receives every message that passes the level filter; level is the OnerRtcLogLevel ordinal.
     */
    public interface LoggerSink {
        void onLog(int level, String msg, Throwable tr);
    }

    private static volatile boolean sDebug = false;
    /**
     * Messages whose level comes earlier in the enum than this threshold are dropped.
     */
    private static volatile OnerDefines.OnerRtcLogLevel sLevel = OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO;
    private static volatile LoggerSink sSink;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * A null level is ignored, so log never reads a null threshold.
     */
    public static void setLogLevel(OnerDefines.OnerRtcLogLevel level) {
        if (level != null) {
            sLevel = level;
        }
    }

    public static void setLoggerSink(LoggerSink sink) {
        sSink = sink;
    }

    public static void d(String tag, String msg) {
        log(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        log(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        log(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_WARNING, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_WARNING, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        log(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(OnerDefines.OnerRtcLogLevel.RTC_LOG_LEVEL_ERROR, tag, msg, tr);
    }

    private static void log(OnerDefines.OnerRtcLogLevel level, String tag, String msg, Throwable tr) {
        // The filter uses ordinal order alone: a message passes when its level's position in the
        // enum is equal to or after the threshold's.
        if (level.ordinal() < sLevel.ordinal()) {
            return;
        }
        if (sDebug) {
            // Levels other than the three named cases, DEBUG among them, print at debug priority.
            switch (level) {
                case RTC_LOG_LEVEL_ERROR:
                    Log.e(tag, msg, tr);
                    break;
                case RTC_LOG_LEVEL_WARNING:
                    Log.w(tag, msg, tr);
                    break;
                case RTC_LOG_LEVEL_INFO:
                    Log.i(tag, msg, tr);
                    break;
                default:
                    Log.d(tag, msg, tr);
                    break;
            }
        }
        // Copied to a local so that a concurrent setLoggerSink(null) between the check and the
        // call cannot leave a null to call.
        LoggerSink sink = sSink;
        if (sink != null) {
            // The sink receives the level ordinal and one combined "tag: msg" string, not the tag
            // by itself.
            sink.onLog(level.ordinal(), tag + ": " + msg, tr);
        }
    }
}
