/*
 * Provides five named single-thread scheduled executors, each acting as a serial lane for one kind
 * of work: worker, signaling, configure, HTTP and stream. startup replaces any existing executors
 * and sets the started flag; shutdown stops them and clears it. The immediate post methods run a
 * task inline when called on that lane's own thread and otherwise queue it, while the delayed ones
 * always schedule. A null task, or any post made before startup or after shutdown, is dropped
 * without notice. Queued immediate tasks are wrapped so a throw is logged and reported instead of
 * escaping the lane thread.
 */
package com.ss.video.rtc.oner.utils;

import com.ss.video.rtc.oner.report.OnerReport;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class OnerThreadpool {

    private static final String TAG = "OnerThreadPool";
    private static final String THREAD_WORK_NAME = "oner-thread-worker";
    private static final String THREAD_SIGNALING_NAME = "oner-thread-signaling";
    private static final String THREAD_CONFIGURE_NAME = "oner-thread-configure";
    private static final String THREAD_HTTP_NAME = "oner-thread-http";
    private static final String THREAD_STREAM_NAME = "oner-thread-stream";
    /**
     * Gate checked by the post methods; it is true only between startup and shutdown.
     */
    private static boolean mIsStart = false;
    private static ScheduledExecutorService mWorkExecutor;
    /**
     * Each thread field is set by its executor's thread factory and is used to detect that a
     * caller already runs on that lane.
     */
    private static Thread mWorkerThread;
    private static ScheduledExecutorService mSignalingExecutor;
    private static Thread mSignalingThread;
    private static ScheduledExecutorService mConfigureExecutor;
    private static Thread mConfigureThread;
    private static ScheduledExecutorService mHttpRequestExecutor;
    private static Thread mHttpRequestThread;
    private static ScheduledExecutorService mStreamExecutor;
    private static Thread mStreamThread;

    /**
     * Seconds for each wait in shutdownExecutor, which waits at most twice, so stopping one
     * executor can take about 2 s and stopping all five about 10 s.
     */
    private static final int THREAD_SHUTDOWN_TIME = 1;

    public static synchronized void startup() {
        // Existing executors are stopped first, so calling startup twice does not leave the
        // earlier lane threads running.
        shutdownExecutor();
        mWorkExecutor = Executors
                .newSingleThreadScheduledExecutor(runnable -> {
                    mWorkerThread = new Thread(runnable);
                    mWorkerThread.setName(THREAD_WORK_NAME);
                    // The factory runs on the thread that submits the first task, so each lane
                    // thread takes its daemon status from that caller.
                    mWorkerThread.setDaemon(Thread.currentThread().isDaemon());
                    return mWorkerThread;
                });

        mSignalingExecutor = Executors
                .newSingleThreadScheduledExecutor(runnable -> {
                    mSignalingThread = new Thread(runnable);
                    mSignalingThread.setName(THREAD_SIGNALING_NAME);
                    mSignalingThread.setDaemon(Thread.currentThread().isDaemon());
                    return mSignalingThread;
                });

        mConfigureExecutor = Executors
                .newSingleThreadScheduledExecutor(runnable -> {
                    mConfigureThread = new Thread(runnable);
                    mConfigureThread.setName(THREAD_CONFIGURE_NAME);
                    mConfigureThread.setDaemon(Thread.currentThread().isDaemon());
                    return mConfigureThread;
                });

        mHttpRequestExecutor = Executors
                .newSingleThreadScheduledExecutor(runnable -> {
                    mHttpRequestThread = new Thread(runnable);
                    mHttpRequestThread.setName(THREAD_HTTP_NAME);
                    mHttpRequestThread.setDaemon(Thread.currentThread().isDaemon());
                    return mHttpRequestThread;
                });

        mStreamExecutor = Executors
                .newSingleThreadScheduledExecutor(runnable -> {
                    mStreamThread = new Thread(runnable);
                    mStreamThread.setName(THREAD_STREAM_NAME);
                    mStreamThread.setDaemon(Thread.currentThread().isDaemon());
                    return mStreamThread;
                });

        // Set only after all five executors exist, so no post is accepted against a half-built
        // set.
        mIsStart = true;
    }

    public static synchronized void shutdown() {
        shutdownExecutor();
        mIsStart = false;
    }

    private static void shutdownExecutor() {
        shutdownExecutor(mWorkExecutor);
        shutdownExecutor(mSignalingExecutor);
        shutdownExecutor(mConfigureExecutor);
        shutdownExecutor(mHttpRequestExecutor);
        shutdownExecutor(mStreamExecutor);
        // Nulled after shutdown so later posts find no executor and return at once.
        mWorkExecutor = null;
        mSignalingExecutor = null;
        mConfigureExecutor = null;
        mHttpRequestExecutor = null;
        mStreamExecutor = null;
    }

    public static void postToWorker(Runnable runnable) {
        execute(mWorkExecutor, runnable, mWorkerThread);
    }

    public static void postToWorkDelayed(Runnable runnable, int delay, TimeUnit unit) {
        schedule(mWorkExecutor, runnable, delay, unit);
    }

    /**
     * Blocks the caller until the task finishes on the worker lane and returns its value; -1 comes
     * back when the executor is missing or shut down, when the task returns null, or when get
     * throws. Unlike the post methods it does not check the started flag.
     */
    public static int invokeWorkerUninterruptibly(Callable<Integer> task) {
        if(mWorkExecutor != null && !mWorkExecutor.isShutdown()) {
            Future future = mWorkExecutor.submit(task);
            try {
                Integer value = (Integer) future.get();
                if(value != null) {
                    return value;
                }
            } catch (Exception e) {
                OnerLogUtil.e(TAG, "get exeption", e);
            }

        }
        return -1;
    }

    public static void postToSignaling(Runnable runnable) {
        execute(mSignalingExecutor, runnable, mSignalingThread);
    }

    public static void postToSignalingDelayed(Runnable runnable, int delay, TimeUnit unit) {
        schedule(mSignalingExecutor, runnable, delay, unit);
    }

    public static void postToConfigure(Runnable runnable) {
        execute(mConfigureExecutor, runnable, mConfigureThread);
    }

    public static void postToConfigureDelayed(Runnable runnable, int delay, TimeUnit unit) {
        schedule(mConfigureExecutor, runnable, delay, unit);
    }

    public static void postToHttp(Runnable runnable) {
        execute(mHttpRequestExecutor, runnable, mHttpRequestThread);
    }

    public static void postToHttpDelayed(Runnable runnable, int delay, TimeUnit unit) {
        schedule(mHttpRequestExecutor, runnable, delay, unit);
    }

    public static void postToStream(Runnable runnable) {
        execute(mStreamExecutor, runnable, mStreamThread);
    }

    public static void postToStreamDelayed(Runnable runnable, int delay, TimeUnit unit) {
        schedule(mStreamExecutor, runnable, delay, unit);
    }


    private static void execute(ScheduledExecutorService executor, Runnable runnable,
            Thread thread) {
        if (!mIsStart || runnable == null) {
            return;
        }

        // Running inline on the lane's own thread keeps the order of work and avoids waiting
        // behind the task that is posting; an inline run bypasses the catch in executeTask, so a
        // throw reaches the caller.
        if (isCurrentThread(thread)) {
            runnable.run();
        } else {
            executeTask(executor, runnable);
        }
    }

    private static void submit(ScheduledExecutorService executor, Runnable runnable) {
        if (!mIsStart || runnable == null) {
            return;
        }

        executeTask(executor, runnable);
    }

    private static void schedule(ScheduledExecutorService executor, Runnable runnable, int delay,
            TimeUnit unit) {
        if (!mIsStart || runnable == null) {
            return;
        }
        scheduleTask(executor, runnable, delay, unit);

    }

    /**
     * Before a lane runs its first task its thread field is null, so this is false for every
     * caller.
     */
    private static boolean isCurrentThread(Thread thread) {
        return Thread.currentThread() == thread;
    }


    /**
     * The catch inside the wrapper keeps a failing task from ending the lane thread; otherwise the
     * pool would start a new thread and the stored thread field would no longer match the lane.
     */
    static void executeTask(final ExecutorService executor, final Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            return;
        }

        try {
            executor.execute(() -> {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    OnerLogUtil.w(TAG, "failed to execute task : " + ExceptionUtils.stackTrace(e));
                    OnerReport.error(0, "failed to execute task : " + ExceptionUtils.stackTrace(e), "", "");
                }
            });
        } catch (RejectedExecutionException e) {
            OnerLogUtil.i(TAG, "rejected run task");
            OnerReport.error(0, "failed to execute task : " + ExceptionUtils.stackTrace(e), "", "");
        }
    }

    /**
     * Returns null when the executor is missing, shut down or rejects the task; a returned future
     * completes normally even if the runnable threw, because the throw is caught inside.
     */
    static Future submitTask(final ExecutorService executor, final Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            return null;
        }
        Future future = null;
        try {
            future = executor.submit(() -> {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    OnerLogUtil.w(TAG, "failed to submit task : " + ExceptionUtils.stackTrace(e));
                    OnerReport.error(0, "failed to execute task : " + ExceptionUtils.stackTrace(e), "", "");
                }
            });
        } catch (RejectedExecutionException e) {
            OnerLogUtil.i(TAG, "rejected run task");
            OnerReport.error(0, "failed to execute task : " + ExceptionUtils.stackTrace(e), "", "");
        }
        return future;
    }


    static void scheduleTask(final ScheduledExecutorService executor, final Runnable runnable,
            long delay, TimeUnit unit) {
        if (executor == null || executor.isShutdown()) {
            return;
        }

        try {
            // The ScheduledFuture returned here is not kept, so a scheduled task cannot be
            // cancelled through this class.
            executor.schedule(runnable, delay, unit);
        } catch (RejectedExecutionException e) {
            OnerLogUtil.w(TAG, "unable to schedule task:" + e.getMessage());
        }
    }

    static void shutdownExecutor(final ExecutorService executor) {
        if (executor == null || executor.isShutdown()) {
            return;
        }

        // Graceful first: queued tasks may finish within one second; after that shutdownNow
        // interrupts running tasks and drops queued ones, with one more second to stop. For
        // example, a task that ignores interruption for 3 s passes both waits and logs the
        // failure.
        executor.shutdown();
        try {
            boolean temSly = executor.awaitTermination(THREAD_SHUTDOWN_TIME, TimeUnit.SECONDS);
            if (!temSly) {
                executor.shutdownNow();
                temSly = executor.awaitTermination(THREAD_SHUTDOWN_TIME, TimeUnit.SECONDS);
                if (!temSly) {
                    OnerLogUtil.w(TAG, "failed to shutdown !");
                }
            }
            OnerLogUtil.i(TAG, "thread quit");
        } catch (InterruptedException ignored) {
            // If the waiting thread is interrupted, the executor is forced down without a second
            // wait.
            executor.shutdownNow();
        }
    }
}
