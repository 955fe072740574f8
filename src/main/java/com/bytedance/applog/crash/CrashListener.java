/*
 * Callback that is told of an uncaught exception and the thread it occurred on.
 */
package com.bytedance.applog.crash;

public interface CrashListener {
    void onCrash(Thread thread, Throwable throwable);
}
