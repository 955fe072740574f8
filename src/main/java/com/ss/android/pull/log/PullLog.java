/*
 * Sends pull logs through PushLogger under one fixed tag and prefixes the caller's tag, so tag
 * "Net" with message "x" is logged as "Net --> x".
 */
package com.ss.android.pull.log;

import com.bytedance.push.log.PushLogger;

public class PullLog{

    private static String tag = "BDPull";

    public static void logInfo(String tag, String msg){
        PushLogger.info(PullLog.tag, tag + " --> " + msg);
    }

    public static void logError(String tag, String error){
        PushLogger.error(PullLog.tag, tag + " --> " + error);
    }

    public static void logWarning(String tag, String msg){
        PushLogger.warn(PullLog.tag, tag + " --> " + msg);
    }
}
