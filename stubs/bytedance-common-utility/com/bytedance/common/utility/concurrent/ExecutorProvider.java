// Stand-in for the maker's utility library (not served): the app's shared thread pools.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorProvider {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "background");
        thread.setDaemon(true);
        return thread;
    });

    private static final ScheduledExecutorService SCHEDULED = Executors.newScheduledThreadPool(1, runnable -> {
        Thread thread = new Thread(runnable, "scheduled");
        thread.setDaemon(true);
        return thread;
    });

    private ExecutorProvider() {
    }

    /** A pool for work off the main thread. */
    public static ExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }

    /** The default pool: the same one as the background pool. */
    public static ExecutorService getDefaultExecutor() {
        return BACKGROUND;
    }

    /** The shared pool as the chooser's media loading asks for it: the background pool. */
    public static ExecutorService getExecutor() {
        return BACKGROUND;
    }

    /** A pool for delayed and repeated work. */
    public static ScheduledExecutorService getScheduledExecutor() {
        return SCHEDULED;
    }
}
