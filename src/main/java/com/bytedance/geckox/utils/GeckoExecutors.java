/*
 * Holds one process-wide set of lazily created update resources: a single-thread internal
 * executor, a client thread pool and an UpdateConfig. Each synchronized getter builds its object
 * on the first call and returns that same object on every later call, so all callers share them.
 */
package com.bytedance.geckox.utils;

import com.bytedance.geckox.policy.check.UpdatePolicy.UpdateConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 管理单线程和多线程池
 */
public class GeckoExecutors {

    private volatile Executor internalExecutor;

    private volatile GeckoThreadPoolExecutor clientExecutor;

    private volatile UpdateConfig config;

    /**
     * Counter for client thread names, so the first client thread gets suffix 1, the next 2, and
     * so on.
     */
    private int threadCount = 0;

    private GeckoExecutors() {
    }

    public static GeckoExecutors getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized Executor getInternalExecutor() {
        if (internalExecutor == null) {
            // One worker thread, so tasks submitted here run one at a time in submission order;
            // priority 3 sits below Thread.NORM_PRIORITY (5).
            internalExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("gecko-check-update-internal-thread");
                    thread.setPriority(3);
                    return thread;
                }
            });
        }
        return internalExecutor;
    }

    public synchronized UpdateConfig getConfig() {
        if (config == null){
            config = new UpdateConfig();
        }
        return config;
    }

    public synchronized GeckoThreadPoolExecutor getClientExecutor() {
        if (clientExecutor == null) {
            clientExecutor = new GeckoThreadPoolExecutor(3, 5L,
                    TimeUnit.SECONDS, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("gecko-check-update-client-thread-" + (++threadCount));
                    thread.setPriority(3);
                    return thread;
                }
            });
            // Applied before the pool is stored and returned, so every caller receives it with
            // this setting already in place.
            clientExecutor.allowCoreThreadTimeOut(true);
        }
        return clientExecutor;
    }

    /**
     * Holder class idiom: the instance is built when this class is first loaded, on the first
     * getInstance call, and class initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static GeckoExecutors instance = new GeckoExecutors();
    }
}
