/*
 * Runs all tasks on one shared single-thread scheduler, so submitted, delayed and repeating tasks
 * execute one at a time; every delay argument is in milliseconds.
 */
package com.bytedance.dataplatform;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class ExecutorHelper {
    static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static Future submit(Runnable r) {
        return executor.submit(r);
    }

    public static Future schedule(Runnable r, long delay) {
        return executor.schedule(r, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Each repeat starts the given delay after the previous run finishes, so a slow run pushes
     * later runs back.
     */
    public static Future scheduleWithFixedDelay(Runnable r, long init, long delay) {
        return executor.scheduleWithFixedDelay(r, init, delay, TimeUnit.MILLISECONDS);
    }

}
