/*
 * Worker loop that takes tasks from a shared blocking queue and runs them one at a time. It stops
 * only when it is interrupted after a stop request. While a task runs, the thread carries the
 * task's name and gets its own name back afterwards. A static counter tracks how many tasks are
 * running across all workers. Any throwable from a task is logged, so the loop keeps going.
 */
package com.bytedance.ies.util.thread.dispatch;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.util.thread.ApiThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

class WorkerThread extends Thread {
    /**
     * Shared by all workers: it goes up just before a task runs and down just after.
     */
    protected static final AtomicInteger threadCount = new AtomicInteger();
    private BlockingQueue<ApiThread> queue;
    private volatile boolean stopRequested;

    WorkerThread(BlockingQueue<ApiThread> queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // Background thread priority
        android.os.Process.setThreadPriority(10);
        while (true) {
            ApiThread task;
            try {
                task = this.queue.take();
            } catch (InterruptedException e) {
                // An interrupt only ends the worker once a stop was requested
                if (this.stopRequested) {
                    return;
                }
                continue;
            }
            String name = Thread.currentThread().getName();
            String taskName = task.getName();
            try {
                if (task.isCancelled()) {
                    // This continue skips the rename, the increment and the decrement, so the
                    // counter stays balanced for cancelled tasks.
                    continue;
                }
                if (!StringUtils.isEmpty(taskName) && !StringUtils.isEmpty(name)) {
                    Thread.currentThread().setName(taskName);
                }
                Logger.d("ApiDispatcher", "thread (inc) count: " + threadCount.incrementAndGet());
                task.run();
            } catch (Throwable t) {
                Logger.e("ApiDispatcher", "Unhandled exception: " + t);
            }
            // Reached even after a task throws, because the catch above swallows the throwable.
            // The thread therefore always gets its own name back.
            if (!StringUtils.isEmpty(taskName) && !StringUtils.isEmpty(name)) {
                Thread.currentThread().setName(name);
            }
            Logger.d("ApiDispatcher", "thread (dec) count: " + threadCount.decrementAndGet());
        }
    }
}
