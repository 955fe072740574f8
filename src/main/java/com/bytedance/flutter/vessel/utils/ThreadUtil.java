/*
 * Runs Runnables on the Android main thread, either without waiting or with the caller blocking
 * until they finish. Every public path first asks checkMain. On the main thread the task runs
 * inline; otherwise it goes through the shared main-looper Handler. The waiting variants wrap the
 * task in a FutureTask so the caller can block on its result.
 */
package com.bytedance.flutter.vessel.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

    /**
     * Bound to the main looper, so anything posted here runs on the main thread in queue order.
     */
    public static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * 是否处于主线程
     */
    public static boolean checkMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 将任务投递到主线程执行
     */
    private static Future<Boolean> asyncFutureMain(final Runnable runnable) {
        // The Callable returns true only after run() finishes normally; an exception from the task
        // comes out of Future.get as an ExecutionException.
        final Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                runnable.run();
                return true;
            }
        };
        FutureTask<Boolean> future = new FutureTask<>(callable);
        sHandler.post(future);
        return future;
    }

    /**
     * 在主线程执行任务：当前已在主线程则直接执行，否则投递到主线程
     */
    public static void asyncMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (checkMain()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    /**
     * 同步执行任务，无论当前线程是否是主线程
     * 可能引起调用线程长时间阻塞！建议使用Timeout方案，避免永久阻塞的可能
     *
     * @see #syncMain(Runnable, long)
     */
    public static boolean syncMain(Runnable runnable) {
        if (runnable == null) {
            return false;
        }
        if (checkMain()) {
            runnable.run();
            return true;
        } else {
            Future<Boolean> future = asyncFutureMain(runnable);
            try {
                // Blocks with no limit until the main thread has run the task; a task exception or
                // an interruption is printed and yields false.
                return future.get();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 同步执行任务，无论当前线程是否是主线程
     */
    public static boolean syncMain(Runnable runnable, long timeout) {
        if (runnable == null) {
            return false;
        }
        if (checkMain()) {
            runnable.run();
            return true;
        } else {
            Future<Boolean> future = asyncFutureMain(runnable);
            try {
                // On timeout the caller gets false, but the task stays queued and still runs
                // later. For example, timeout 500 while the main thread is busy for 2 seconds
                // returns false after 500 ms.
                return future.get(timeout, TimeUnit.MILLISECONDS);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return false;
    }
}
