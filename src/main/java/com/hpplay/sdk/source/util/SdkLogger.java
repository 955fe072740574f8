/*
 * Routes every SDK log call into one shared LogCollector, and exposes that collector's lifecycle
 * and upload operations as static methods. Each logging method builds its message through a LeLog
 * call and passes the returned value to onCastLog with a level set by the method name: verbose 2,
 * debug 3, info 4, warn 5, error 6. Lowercase LeLog calls back the plain methods and uppercase
 * ones back the Tagged methods, at the same levels. Because the collector is one static instance,
 * start, stop, flush and release act for every caller in the process.
 */
package com.hpplay.sdk.source.util;

import android.content.Context;

import com.hpplay.common.log.UploadLogCallback;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.IUploadLogQueryListener;

public class SdkLogger {
    /**
     * Created once at class load and never reassigned, so all static methods here act on the same
     * collector state.
     */
    private static LogCollector logger = new LogCollector();

    /**
     * Only forwards to the collector, so any required order among start, stop, flush and release
     * is not checked here.
     */
    public static void start() {
        logger.start();
    }

    public static void stop() {
        logger.stop();
    }

    public static void flush() {
        logger.flush();
    }

    public static void release() {
        logger.release();
    }

    public static void queryUploadLog(Context context, IUploadLogQueryListener iUploadLogQueryListener) {
        logger.queryUploadLog(context, iUploadLogQueryListener);
    }

    public static void logVerboseTagged(String str, String str2) {
        logger.onCastLog(2, LeLog.V(str, str2));
    }

    public static void logDebug(String str, String str2) {
        logger.onCastLog(3, LeLog.d(str, str2));
    }

    public static void logDebugTagged(String str, String str2) {
        logger.onCastLog(3, LeLog.D(str, str2));
    }

    public static void logInfo(String str, String str2) {
        logger.onCastLog(4, LeLog.i(str, str2));
    }

    public static void logInfoTagged(String str, String str2) {
        logger.onCastLog(4, LeLog.I(str, str2));
    }

    public static void logWarn(String str, String str2) {
        logger.onCastLog(5, LeLog.w(str, str2));
    }

    public static void logWarnTagged(String str, String str2) {
        logger.onCastLog(5, LeLog.W(str, str2));
    }

    public static void logError(String str, String str2) {
        logger.onCastLog(6, LeLog.e(str, str2));
    }

    public static void logErrorTagged(String str, String str2) {
        logger.onCastLog(6, LeLog.E(str, str2));
    }

    public static void logVerbose(String str, String str2) {
        logger.onCastLog(2, LeLog.v(str, str2));
    }

    /**
     * Throwable-only overloads exist just for warn, and they pass level 5 like the message-based
     * warn methods.
     */
    public static void logWarnTagged(String str, Throwable th2) {
        logger.onCastLog(5, LeLog.W(str, th2));
    }

    public static void logWarn(String str, Throwable th2) {
        logger.onCastLog(5, LeLog.w(str, th2));
    }

    public static void logVerboseTagged(String str, String str2, Throwable th2) {
        logger.onCastLog(2, LeLog.V(str, str2, th2));
    }

    public static void logDebug(String str, String str2, Throwable th2) {
        logger.onCastLog(3, LeLog.d(str, str2, th2));
    }

    public static void logDebugTagged(String str, String str2, Throwable th2) {
        logger.onCastLog(3, LeLog.D(str, str2, th2));
    }

    public static void logInfo(String str, String str2, Throwable th2) {
        logger.onCastLog(4, LeLog.i(str, str2, th2));
    }

    public static void logInfoTagged(String str, String str2, Throwable th2) {
        logger.onCastLog(4, LeLog.I(str, str2, th2));
    }

    public static void logWarn(String str, String str2, Throwable th2) {
        logger.onCastLog(5, LeLog.w(str, str2, th2));
    }

    public static void logWarnTagged(String str, String str2, Throwable th2) {
        logger.onCastLog(5, LeLog.W(str, str2, th2));
    }

    public static void logError(String str, String str2, Throwable th2) {
        logger.onCastLog(6, LeLog.e(str, str2, th2));
    }

    public static void logErrorTagged(String str, String str2, Throwable th2) {
        logger.onCastLog(6, LeLog.E(str, str2, th2));
    }

    public static void logVerbose(String str, String str2, Throwable th2) {
        logger.onCastLog(2, LeLog.v(str, str2, th2));
    }

    /**
     * The five string arguments and the callback go to LogCollector unchanged and in the same
     * order, so their meaning is set there.
     */
    public static void uploadLog(Context context, String str, String str2, String str3, String str4, String str5, UploadLogCallback uploadLogCallback) {
        logger.uploadLog(context, str, str2, str3, str4, str5, uploadLogCallback);
    }
}
