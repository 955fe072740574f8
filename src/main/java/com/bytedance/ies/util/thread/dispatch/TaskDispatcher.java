/*
 * Holds an array of worker slots and two priority queues of tasks. The no-argument constructor
 * sizes the pool at four workers.
 */
package com.bytedance.ies.util.thread.dispatch;

import com.bytedance.ies.util.thread.ApiThread;

import java.util.concurrent.PriorityBlockingQueue;

public class TaskDispatcher {
    private WorkerThread[] workers;
    private final PriorityBlockingQueue<ApiThread> queue = new PriorityBlockingQueue<>();
    private final PriorityBlockingQueue<ApiThread> pendingQueue = new PriorityBlockingQueue<>();
    private volatile boolean running = false;

    public TaskDispatcher() {
        this(4);
    }

    public TaskDispatcher(int i) {
        // Only the array is created here, so every slot starts out null.
        this.workers = new WorkerThread[i];
    }
}
