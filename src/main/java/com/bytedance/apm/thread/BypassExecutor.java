/*
 * Lazily created singleton that runs submitted tasks one at a time, in submission order, on a
 * single thread named Apm_Log_Bypass_Store. getInstance returns null whenever ApmEnv reports log
 * bypass disabled, so callers must check for null.
 */
package com.bytedance.apm.thread;

import com.bytedance.apm.ApmEnv;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BypassExecutor {

    private volatile ExecutorService executor;

    /**
     * Class initialization creates the instance and its thread only on first access.
     */
    private static class SingletonHolder {
        static final BypassExecutor INSTANCE = new BypassExecutor();
    }

    private BypassExecutor() {
        executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "Apm_Log_Bypass_Store");

            }
        });
    }

    public static BypassExecutor getInstance() {
        if (ApmEnv.isLogBypassEnabled()) {
            return SingletonHolder.INSTANCE;
        }
        return null;
    }

    public void execute(Runnable task) {
        executor.submit(task);
    }

}
