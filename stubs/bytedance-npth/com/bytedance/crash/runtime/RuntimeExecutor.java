package com.bytedance.crash.runtime;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Stand-in for part of the maker's crash SDK (npth): its one background thread, "npth_runtime". */
public final class RuntimeExecutor {
    private static volatile Handler handler;

    private RuntimeExecutor() {
    }

    private static Handler handler() {
        if (handler == null) {
            synchronized (RuntimeExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("npth_runtime");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        handler().postDelayed(task, delayMs);
    }

    public static void cancel(Runnable task) {
        handler().removeCallbacks(task);
    }

    public static void removeTask(Runnable task) {
        cancel(task);
    }

    public static boolean isInExecutorThread() {
        return Looper.myLooper() == handler().getLooper();
    }
}
