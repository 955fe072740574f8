/*
 * Thread factory that names each thread with its prefix and a running number kept per factory, so
 * prefix worker gives worker-1, worker-2 and so on.
 */
package com.ep.android.launcher.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private AtomicInteger counter;
    private String namePrefix;
    private boolean daemon;

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, false);
    }

    public Thread newThread(Runnable r) {
        int count = this.counter.incrementAndGet();
        String threadName = this.namePrefix + "-" + count;
        Thread thread = new Thread(r, threadName);
        // A new thread inherits daemon status and priority from the thread that creates it. A
        // non-daemon factory resets both to non-daemon and priority 5, while a daemon factory
        // keeps the inherited values.
        if (!this.daemon) {
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != 5) {
                thread.setPriority(5);
            }
        }

        return thread;
    }

    public NamedThreadFactory(String namePrefix, boolean daemon) {
        this.counter = new AtomicInteger();
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }
}
