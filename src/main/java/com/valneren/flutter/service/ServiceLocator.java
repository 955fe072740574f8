/*
 * Keeps one process-wide registry that maps string keys to factories and caches the first non-null
 * object each factory produces. The Holder class creates the singleton when getInstance is first
 * called. Keys with no factory give null.
 */
package com.valneren.flutter.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {
    private Map<String, Object> instances = new HashMap<String, Object>();
    private Map<String, Factory> factories = new HashMap<String, Factory>();

    public static ServiceLocator getInstance() {
        return Holder.instance;
    }

    private ServiceLocator() {

    }

    // Returns the cached instance, creating it lazily from the registered factory.
    public Object get(String key) {
        Object instance = instances.get(key);
        // A null result from create is stored but never counts as cached, so the factory runs
        // again on the next call.
        if (instance != null) {
            return instance;
        } else {
            Factory factory = factories.get(key);
            if (factory == null) {
                return null;
            }
            instance = factory.create();
            instances.put(key, instance);
            return instance;
        }
    }

    /**
     * Replacing a factory does not clear a cached instance, so a key already fetched keeps
     * returning the old object.
     */
    public void register(String key, Factory factory) {
        factories.put(key, factory);
    }

    private static class Holder {
        private final static ServiceLocator instance = new ServiceLocator();
    }

}
