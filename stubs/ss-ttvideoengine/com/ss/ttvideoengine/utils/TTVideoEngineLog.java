package com.ss.ttvideoengine.utils;

import android.util.Log;

/** Stand-in for the video engine's log switch: when on, the engine logs its calls to logcat. */
public final class TTVideoEngineLog {
    private static volatile boolean on;
    private static volatile Listener listener;

    /** Receives every line the engine logs (added for the classroom's player). */
    public interface Listener {
        void onLog(String message);
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    private TTVideoEngineLog() {
    }

    public static void turnOn(int logType, int enable) {
        on = enable != 0;
    }

    public static void d(String tag, String message) {
        Listener l = listener;
        if (l != null) {
            l.onLog(tag + " " + message);
        }
        if (on) {
            Log.d(tag, message);
        }
    }
}
