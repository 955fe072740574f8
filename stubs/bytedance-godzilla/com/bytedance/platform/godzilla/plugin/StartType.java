package com.bytedance.platform.godzilla.plugin;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: when a plugin starts: at once, or when the exception handlers are registered. */
public enum StartType {
    IMMEDIATE, REGISTER_EXCEPTION
}
