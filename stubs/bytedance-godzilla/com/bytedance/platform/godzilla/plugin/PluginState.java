package com.bytedance.platform.godzilla.plugin;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: a plugin's state. */
public enum PluginState {
    INITIALIZED, STARTED
}
