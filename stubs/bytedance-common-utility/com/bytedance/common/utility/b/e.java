package com.bytedance.common.utility.b;

/**
 * Stand-in for the maker's utility library (not served): a named thread that runs the given
 * Runnable, or its own run() when a subclass overrides it.
 */
public class e extends Thread {

    public e() {
        super("ThreadPlus");
    }

    public e(Runnable runnable, String name, boolean daemon) {
        super(runnable, name);
        setDaemon(daemon);
    }
}
