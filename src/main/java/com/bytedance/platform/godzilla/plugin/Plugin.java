/*
 * Base plugin that records its lifecycle state: init marks it initialized and start marks it
 * started. The start type defaults to IMMEDIATE.
 */
package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

/**
 * Plugin with state
 */
public abstract class Plugin {
    private PluginState state;

    public abstract String getName();

    public StartType getStartType() {
        return StartType.IMMEDIATE;
    }

    public void start() {
        state = PluginState.STARTED;
    }

    public void init(Application application) {
        state = PluginState.INITIALIZED;
    }
}
