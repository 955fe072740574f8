package com.bytedance.apm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Stand-in for part of the maker's APM SDK, which is not served: the APM's background thread, "apm_task". */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private volatile Handler handler;

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    private Handler handler() {
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("apm_task");
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void post(Runnable task) {
        handler().post(task);
    }

    public void postDelayed(Runnable task, long delayMs) {
        handler().postDelayed(task, delayMs);
    }
}
