/*
 * A fixed-size pool that runs the bucket tasks of one bucket one at a time, in submission order.
 * execute wraps each bucket task so that, when it ends or throws, next hands the bucket's
 * following task to the pool. The buckets map holds a queue only while a task of that bucket is in
 * the pool; no entry means the bucket is idle.
 */
package com.bytedance.geckox.utils;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of a fixed size in which the GeckoBucketTasks of one bucket never run at the same time:
 * each waits for the one before it. Other tasks run as in any pool.
 */
public class GeckoThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * Read and changed only under its own lock.
     */
    private final Map<Integer, ArrayDeque<Runnable>> buckets = new HashMap<>();

    public GeckoThreadPoolExecutor(int poolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows past
        // poolSize.
        super(poolSize, poolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    public void execute(final Runnable command) {
        if (!(command instanceof GeckoBucketTask)) {
            super.execute(command);
            return;
        }
        final int bucket = ((GeckoBucketTask) command).getBucket();
        Runnable wrapped = new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    // In finally, so a throwing task still passes the bucket on; otherwise its
                    // later tasks would wait forever.
                    next(bucket);
                }
            }
        };
        synchronized (buckets) {
            ArrayDeque<Runnable> queue = buckets.get(bucket);
            if (queue != null) {
                // The bucket is busy, so the task waits here, not in the pool, and cannot start
                // early.
                queue.add(wrapped);
                return;
            }
            // An empty queue marks the bucket busy before the task reaches the pool.
            buckets.put(bucket, new ArrayDeque<Runnable>());
        }
        super.execute(wrapped);
    }

    private void next(int bucket) {
        Runnable next;
        synchronized (buckets) {
            ArrayDeque<Runnable> queue = buckets.get(bucket);
            next = queue == null ? null : queue.poll();
            // Example: A then B for bucket 3. A runs while B is queued; when A ends, B runs. When
            // B ends the queue is empty, so the entry goes and the next bucket-3 task enters the
            // pool directly.
            if (next == null) {
                buckets.remove(bucket);
                return;
            }
        }
        // The polled task is already wrapped, so it calls next in turn.
        super.execute(next);
    }
}
