package com.bytedance.common.utility.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's utility library (not served): the shared executors. a() is the normal
 * pool (the app may hand in its own with a(ExecutorService)), c() the IO pool, b() the scheduled
 * pool; c and d are the pools' core and maximum sizes.
 */
public final class c_2 {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int c = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int d = CPU_COUNT * 2 + 1;

    private static volatile ExecutorService normal;
    private static volatile ExecutorService io;
    private static volatile ScheduledExecutorService scheduled;

    private c_2() {
    }

    private static ThreadFactory factory(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    private static ExecutorService pool(String prefix) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(c, c, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory(prefix));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static ExecutorService a() {
        if (normal == null) {
            synchronized (c_2.class) {
                if (normal == null) {
                    normal = pool("normal");
                }
            }
        }
        return normal;
    }

    /** Makes the given pool the normal pool. */
    public static void a(ExecutorService executor) {
        if (executor != null) {
            normal = executor;
        }
    }

    public static ScheduledExecutorService b() {
        if (scheduled == null) {
            synchronized (c_2.class) {
                if (scheduled == null) {
                    scheduled = Executors.newScheduledThreadPool(1, factory("scheduled"));
                }
            }
        }
        return scheduled;
    }

    public static ExecutorService c() {
        if (io == null) {
            synchronized (c_2.class) {
                if (io == null) {
                    io = pool("io");
                }
            }
        }
        return io;
    }
}
