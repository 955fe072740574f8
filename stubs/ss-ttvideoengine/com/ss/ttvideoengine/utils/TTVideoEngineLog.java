package com.ss.ttvideoengine.utils;

import android.util.Log;

/** Stand-in for the video engine's log switch: when on, the engine logs its calls to logcat. */
public final class TTVideoEngineLog {
    private static volatile boolean on;

    private TTVideoEngineLog() {
    }

    public static void turnOn(int logType, int enable) {
        on = enable != 0;
    }

    public static void d(String tag, String message) {
        if (on) {
            Log.d(tag, message);
        }
    }
}
