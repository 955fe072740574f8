/*
 * Keeps one process-wide registry of hand-registered instances per class. get returns the first
 * instance registered, and getAll returns a snapshot of all of them in registration order.
 */
package com.ss.android.ugc.aweme.framework.services;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Services the app registers by hand, each class with the instances given for it in order.
 */
public final class ServiceFactory {
    private static final ServiceFactory INSTANCE = new ServiceFactory();
    private final Map<Class<?>, Set<Object>> services = new ConcurrentHashMap<>();

    public static ServiceFactory getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> cls, T instance) {
        // computeIfAbsent makes each class's set only once, even under races. An instance already
        // in the set is not added again.
        services.computeIfAbsent(cls, k -> Collections.synchronizedSet(new LinkedHashSet<>())).add(instance);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> cls) {
        // Gives null both for a class that was never registered and for an empty set.
        Set<Object> set = services.get(cls);
        if (set == null) {
            return null;
        }
        // Iterating a synchronized set needs its own lock held, or a concurrent register could
        // break the iterator.
        synchronized (set) {
            return set.isEmpty() ? null : (T) set.iterator().next();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Set<T> getAll(Class<T> cls) {
        Set<Object> set = services.get(cls);
        if (set == null) {
            return null;
        }
        synchronized (set) {
            // The copy lets the caller iterate without the lock. Later registrations do not show
            // up in it.
            return (Set<T>) new LinkedHashSet<>(set);
        }
    }
}
