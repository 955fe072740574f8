/*
 * Base for plugins that start at the REGISTER_EXCEPTION stage and, when the subclass agrees,
 * register themselves with GodzillaCore as an uncaught-exception consumer.
 */
package com.bytedance.platform.godzilla.plugin;

import com.bytedance.platform.godzilla.GodzillaCore;
import com.bytedance.platform.godzilla.common.Logger;
import com.bytedance.platform.godzilla.common.UncaughtExceptionListener;

public abstract class ExceptionHandlerPlugin extends Plugin implements UncaughtExceptionListener {
    @Override
    public StartType getStartType() {
        return StartType.REGISTER_EXCEPTION;
    }

    @Override
    public void start() {
        super.start();
        if (shouldRegisterExceptionHandler()) {
            GodzillaCore.INSTANCE.addUncaughtExceptionConsumer(this);
            // Logged at error level so the line passes the default INFO minimum.
            Logger.error(getName(), "start called.");
        }
    }

    public abstract boolean shouldRegisterExceptionHandler();
}
