package com.bytedance.platform.godzilla.common;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: offered each uncaught exception; true when it handled it. */
public interface UncaughtExceptionListener {
    boolean onUncaughtException(Thread thread, Throwable throwable);
}
