package com.bytedance.apm6.module;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the maker's APM SDK (not served): the config provider classes its modules
 * registered.
 */
public final class ModuleRegistry {
    private static final Set<Class<?>> MODULES = new CopyOnWriteArraySet<>();

    public static void register(Class<?> module) {
        MODULES.add(module);
    }
}
