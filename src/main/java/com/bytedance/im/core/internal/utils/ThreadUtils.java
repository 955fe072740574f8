package com.bytedance.im.core.internal.utils;

import android.os.Looper;

import com.bytedance.im.core.internal.task.ExecutorFactory;

/**
 * Thread helpers of the SDK.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    public static void runInWorkThread(Runnable runnable) {
        ExecutorFactory.getDefaultExecutor().execute(runnable);
    }

    /** True when called off the main thread. */
    public static boolean checkWorkThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
