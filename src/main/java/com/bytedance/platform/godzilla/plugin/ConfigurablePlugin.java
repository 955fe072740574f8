package com.bytedance.platform.godzilla.plugin;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: a plugin with a configuration step. */
public abstract class ConfigurablePlugin extends Plugin {
    public abstract void configure();
}
