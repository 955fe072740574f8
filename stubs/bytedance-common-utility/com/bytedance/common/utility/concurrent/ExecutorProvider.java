// Stand-in for the maker's utility library (not served): the app's shared thread pools.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorProvider {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "background");
        thread.setDaemon(true);
        return thread;
    });

    private ExecutorProvider() {
    }

    /** A pool for work off the main thread. */
    public static ExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }
}
