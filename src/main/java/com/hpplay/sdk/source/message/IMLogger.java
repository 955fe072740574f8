/*
 * Routes the messaging code's log calls to SdkLogger under one fixed tag, folding the caller's own
 * tag into the message text. Every public method is a one-line wrapper: it builds the text with
 * formatMessage and passes it to SdkLogger at debug, info, warn or error level, with or without a
 * Throwable. Several methods differ only in name and produce the same output, so choosing error,
 * errorLog, errorReport or errorDetail changes nothing in what is logged. The class holds no state
 * besides the constant tag.
 */
package com.hpplay.sdk.source.message;

import com.hpplay.sdk.source.log.SdkLogger;

public class IMLogger {

    /**
     * Outer tag for every entry. The per-call tag becomes a prefix of the message instead, so all
     * entries from these callers share this one tag.
     */
    private static final String TAG = "IMSDK";

    public static void debug(String tag, String text) {
        SdkLogger.debug(TAG, formatMessage(tag, text));
    }

    public static void debugLog(String tag, String text) {
        SdkLogger.debug(TAG, formatMessage(tag, text));
    }

    public static void error(String tag, String text) {
        SdkLogger.error(TAG, formatMessage(tag, text));
    }

    public static void errorLog(String tag, String text) {
        SdkLogger.error(TAG, formatMessage(tag, text));
    }

    public static void errorReport(String tag, String text) {
        SdkLogger.error(TAG, formatMessage(tag, text));
    }

    public static void errorDetail(String tag, String text) {
        SdkLogger.error(TAG, formatMessage(tag, text));
    }

    public static void warn(String tag, String text) {
        SdkLogger.warn(TAG, formatMessage(tag, text));
    }

    public static void warnLog(String tag, String text) {
        SdkLogger.warn(TAG, formatMessage(tag, text));
    }

    public static void info(String tag, String text) {
        SdkLogger.info(TAG, formatMessage(tag, text));
    }

    public static void infoLog(String tag, String text) {
        SdkLogger.info(TAG, formatMessage(tag, text));
    }

    /**
     * Joins tag and message with a colon and maps null to empty so the word null is never printed.
     * For example, tag MessageClient with a null message gives "MessageClient:", and both null
     * give a lone colon.
     */
    private static String formatMessage(String tag, String msg) {
        return (tag == null ? "" : tag) + ":" + (msg == null ? "" : msg);
    }

    /**
     * Passes no message text, so the logged line is just the tag and a trailing colon, followed by
     * whatever SdkLogger prints for the throwable.
     */
    public static void warnThrowable(String tag, Throwable text) {
        SdkLogger.warn(TAG, formatMessage(tag, null), text);
    }

    public static void warnThrowableLog(String tag, Throwable text) {
        SdkLogger.warn(TAG, formatMessage(tag, null), text);
    }

    public static void debugThrowable(String tag, String msg, Throwable text) {
        SdkLogger.debug(TAG, formatMessage(tag, msg), text);
    }

    public static void debugThrowableLog(String tag, String msg, Throwable text) {
        SdkLogger.debug(TAG, formatMessage(tag, msg), text);
    }

    public static void errorThrowable(String tag, String msg, Throwable text) {
        SdkLogger.error(TAG, formatMessage(tag, msg), text);
    }

    public static void errorThrowableLog(String tag, String msg, Throwable text) {
        SdkLogger.error(TAG, formatMessage(tag, msg), text);
    }

    public static void errorThrowableReport(String tag, String msg, Throwable text) {
        SdkLogger.error(TAG, formatMessage(tag, msg), text);
    }

    public static void errorThrowableDetail(String tag, String msg, Throwable text) {
        SdkLogger.error(TAG, formatMessage(tag, msg), text);
    }

    public static void warnThrowableAlt(String tag, String msg, Throwable text) {
        SdkLogger.warn(TAG, formatMessage(tag, msg), text);
    }

    public static void warnThrowableAltLog(String tag, String msg, Throwable text) {
        SdkLogger.warn(TAG, formatMessage(tag, msg), text);
    }

    public static void infoThrowable(String tag, String msg, Throwable text) {
        SdkLogger.info(TAG, formatMessage(tag, msg), text);
    }

    public static void infoThrowableLog(String tag, String msg, Throwable text) {
        SdkLogger.info(TAG, formatMessage(tag, msg), text);
    }
}
