/*
 * Keeps the launch configuration in static fields (application context, executors, debug flag,
 * timeout, listeners) behind a singleton with chainable setters, and forwards start, completion
 * and wait calls to the TaskScheduler singleton. The scheduler reads each executor lazily, the
 * first time it needs a pool of that kind, so executors must be set before tasks are dispatched.
 */
package com.ep.android.launcher.task;

import android.content.Context;

import com.ep.android.launcher.callback.Action2;
import com.ep.android.launcher.callback.Callback2;
import com.ep.android.launcher.callback.TaskListener;
import com.ep.android.launcher.util.TaskGraph;

import java.util.concurrent.ExecutorService;

public class Launcher {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile Launcher instance;
    /**
     * Milliseconds before the timeout callback fires, five minutes by default; the scheduler
     * replaces values of zero or less with 60000.
     */
    private static long timeoutMillis = 300000;
    private static Callback2 timeoutCallback;
    private static Action2 exitListener;
    private static Context appContext;
    private static boolean debugMode;
    private static ExecutorService ioExecutor;
    private static ExecutorService cpuExecutor;
    private static TaskListener launchMonitor;

    public static Context getContext() {
        return appContext;
    }

    static long getTimeoutMillis() {
        return timeoutMillis;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    static Callback2 getTimeoutCallback() {
        return timeoutCallback;
    }

    static ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    static ExecutorService getCpuExecutor() {
        return cpuExecutor;
    }

    static TaskListener getLaunchMonitor() {
        return launchMonitor;
    }

    public void start() {
        TaskScheduler.getInstance().startAll();
    }

    /**
     * Called through TaskScheduler.release; runs the exit listener first and dumps the task graph
     * only in debug mode.
     */
    public static void destroy() {
        if (exitListener != null) {
            exitListener.invoke();
        }
        if (debugMode) {
            TaskGraph.dump();
        }
    }

    /**
     * Once the scheduler has created or adopted a CPU pool it no longer reads this field, so later
     * calls change nothing.
     */
    public Launcher setCpuExecutor(ExecutorService cpuExecutor) {
        Launcher.cpuExecutor = cpuExecutor;
        return this;
    }

    /**
     * Only the first getInstance call reaches here, so the contexts passed to later calls are
     * ignored.
     */
    private Launcher(Context context) {
        appContext = context;
    }

    public Launcher setLaunchMonitor(TaskListener launchMonitor) {
        Launcher.launchMonitor = launchMonitor;
        return this;
    }

    public Launcher setIoExecutor(ExecutorService ioExecutor) {
        Launcher.ioExecutor = ioExecutor;
        return this;
    }

    public void onTaskDone(int taskId) {
        TaskScheduler.getInstance().onTaskDone(taskId);
    }

    public static Launcher getInstance(Context context) {
        if (instance == null) {
            synchronized (Launcher.class) {
                if (instance == null) {
                    instance = new Launcher(context);
                }
            }
        }
        return instance;
    }

    public Launcher setDebugMode(boolean debugMode) {
        Launcher.debugMode = debugMode;
        return this;
    }

    /**
     * Blocks the calling thread on each id in the given order; a null or empty array returns at
     * once.
     */
    public void waitForTasks(int... taskIds) {
        if (taskIds == null || taskIds.length == 0) {
            return;
        }
        for (int taskId : taskIds) {
            TaskScheduler.getInstance().awaitTask(taskId);
        }
    }

    /**
     * Delegates to the scheduler's isFinished, which returns false for an id that was never
     * registered.
     */
    public boolean isTaskDone(int taskId) {
        return TaskScheduler.getInstance().isFinished(taskId);
    }
}
