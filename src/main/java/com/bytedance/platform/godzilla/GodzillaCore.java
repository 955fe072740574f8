package com.bytedance.platform.godzilla;

import com.bytedance.platform.godzilla.common.GodzillaExceptionHandler;
import com.bytedance.platform.godzilla.common.UncaughtExceptionListener;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: the SDK's core, holding its uncaught-exception handler. */
public enum GodzillaCore {
    INSTANCE;

    private GodzillaExceptionHandler exceptionHandler = new GodzillaExceptionHandler();

    /**
     * Installs the handler (once) and offers it the listener's view of each uncaught exception.
     * When another handler has become the default since, a new one (the listeners are shared)
     * goes on top of it.
     */
    public synchronized void addUncaughtExceptionConsumer(UncaughtExceptionListener listener) {
        if (Thread.getDefaultUncaughtExceptionHandler() != exceptionHandler) {
            exceptionHandler = new GodzillaExceptionHandler();
        }
        exceptionHandler.install();
        exceptionHandler.addListener(listener);
    }
}
