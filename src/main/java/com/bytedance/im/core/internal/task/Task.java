package com.bytedance.im.core.internal.task;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.IMMonitor;

import java.util.concurrent.Executor;

/**
 * Runs work off the main thread and hands its result back on it: onRun on the executor (the
 * default pool unless one is given), then onCallback on the main looper. Tasks given to one
 * single-thread executor run in the order they were given. A runnable that throws is logged and
 * its callback gets null.
 */
public class Task<T> implements Runnable {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final ITaskRunnable<T> mRunnable;
    private final ITaskCallback<T> mCallback;

    private Task(ITaskRunnable<T> runnable, ITaskCallback<T> callback) {
        mRunnable = runnable;
        mCallback = callback;
    }

    public static <T> void execute(ITaskRunnable<T> runnable, ITaskCallback<T> callback) {
        execute(runnable, callback, ExecutorFactory.getDefaultExecutor());
    }

    public static <T> void execute(ITaskRunnable<T> runnable, ITaskCallback<T> callback, Executor executor) {
        if (runnable == null) {
            return;
        }
        (executor == null ? ExecutorFactory.getDefaultExecutor() : executor).execute(new Task<>(runnable, callback));
    }

    @Override
    public void run() {
        T result = null;
        try {
            result = mRunnable.onRun();
        } catch (Throwable e) {
            IMLog.e("Task run error", e);
            IMMonitor.monitorException(e);
        }
        if (mCallback != null) {
            final T value = result;
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onCallback(value);
                }
            });
        }
    }
}
