/*
 * Holds one process-wide map from service class to the instance made for it, so a later lookup
 * returns that instance instead of making another.
 */
package com.ss.android.ugc.aweme.framework.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service instances kept once made.
 */
public final class ServiceCache {
    private static final ServiceCache INSTANCE = new ServiceCache();
    /**
     * ConcurrentHashMap rejects null keys and null values, so a put of a null service throws.
     */
    private final Map<Class<?>, Object> cache = new ConcurrentHashMap<>();

    public static ServiceCache getInstance() {
        return INSTANCE;
    }

    public boolean contains(Class<?> cls) {
        return cache.containsKey(cls);
    }

    public Object get(Class<?> cls) {
        return cache.get(cls);
    }

    public void put(Class<?> cls, Object service) {
        cache.put(cls, service);
    }
}
