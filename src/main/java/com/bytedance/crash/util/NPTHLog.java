/*
 * Thin wrappers over android.util.Log that write every message under the single tag "NPTH", so all
 * output can be filtered together.
 */
package com.bytedance.crash.util;

import android.util.Log;

public final class NPTHLog {

    public static void logWarn(String msg) {
        Log.w("NPTH", msg);
    }

    public static void logWarnThrowable(Throwable t) {
        Log.w("NPTH", "", t);
    }

    public static void logDebug(Object o) {
        Log.d("NPTH", String.valueOf(o));
    }

    public static void logInfo(Object o) {
        Log.i("NPTH", String.valueOf(o));
    }

    /**
     * Logs at error level with an empty message.
     */
    public static void logThrowable(Throwable t) {
        logError("", t);
    }

    /**
     * The label and object are joined with one space, and a null object prints as "null".
     */
    public static void logInfoWithObject(String preLabel, Object o) {
        Log.i("NPTH", preLabel + " " + o);
    }

    public static void logInfoKeyValue(String key, Object value) {
        Log.i("NPTH", key + " " + value);
    }

    public static void logErrorWithObject(String preLabel, Object o) {
        Log.e("NPTH", preLabel + " " + o);
    }

    public static void logError(String msg, Throwable t) {
        Log.e("NPTH", msg, t);
    }

    public static void logErrorWithDetail(String detail, Object name, Throwable t) {
        Log.e("NPTH", detail + " " + name, t);
    }
}
