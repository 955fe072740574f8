/*
 * Base type for background tasks that a priority queue can order, since it declares Comparable.
 * Each task has a name and a cancelled flag that worker threads check before running it.
 */
package com.bytedance.ies.util.thread;

import com.bytedance.ies.util.thread.dispatch.TaskDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ApiThread implements Comparable<ApiThread>, Runnable {
    /**
     * A single dispatcher, held in a static field and shared by every task.
     */
    private static TaskDispatcher dispatcher = new TaskDispatcher();
    private static AtomicBoolean started = new AtomicBoolean(false);
    private static AtomicInteger sequence = new AtomicInteger();
    /**
     * A worker reads this when it dequeues the task and skips the task if the flag is set.
     */
    protected AtomicBoolean cancelled;
    private String name;

    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    @Override
    public void run() {
    }

    public String getName() {
        return this.name;
    }

    public boolean isCancelled() {
        return this.cancelled.get();
    }
}
