package com.bytedance.platform.godzilla;

import com.bytedance.platform.godzilla.common.GodzillaExceptionHandler;
import com.bytedance.platform.godzilla.common.UncaughtExceptionListener;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: the SDK's core, holding its uncaught-exception handler. */
public enum GodzillaCore {
    INSTANCE;

    private final GodzillaExceptionHandler exceptionHandler = new GodzillaExceptionHandler();

    /** Installs the handler (once) and offers it the listener's view of each uncaught exception. */
    public void addUncaughtExceptionConsumer(UncaughtExceptionListener listener) {
        exceptionHandler.install();
        exceptionHandler.addListener(listener);
    }
}
