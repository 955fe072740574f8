package com.bytedance.frameworks.baselib.network.http.b;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the maker's network base library (not served): the executor of network work. */
public class c_2 implements Executor {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "network");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable command) {
        WORKERS.execute(command);
    }
}
