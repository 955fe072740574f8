/*
 * Resolves and caches one implementation per interface from three sources, tried in order: a
 * one-shot registered factory, the built-in ServiceImplRegistry table, and a reflectively found
 * proxy class. Whichever succeeds first is stored in the instance map, and any pending load
 * callback for that interface fires once. All state is static and shared across threads.
 */
package com.bytedance.news.common.service.manager;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class ServiceManager {

    /**
     * Resolved implementations keyed by interface; getService reads it first, before taking any
     * lock.
     */
    private static final ConcurrentHashMap<Class, Object> instances = new ConcurrentHashMap<>();
    /**
     * Factories are single-use: each is removed after its first call to create.
     */
    private static final ConcurrentHashMap<Class, ServiceFactory<?>> factories = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class, ServiceCallback> callbacks = new ConcurrentHashMap<>();

    // Looks up a generated "<interface>__ServiceProxy" class and lets it create the implementation.
    private static <T> T createFromProxy(Class<T> tClass) {
        // For an interface named com.a.IFoo this looks up the class com.a.IFoo__ServiceProxy.
        String select = String.format("%s__ServiceProxy", tClass.getName());
        try {
            // A missing class, a failed construction or a failing newInstance is swallowed, and
            // null is returned.
            Object cls = Class.forName(select).newInstance();
            if (cls instanceof IServiceProxy) {
                return (T) ((IServiceProxy) cls).newInstance();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static <T> T getService(Class<T> tClass) {
        T impl = (T) instances.get(tClass);
        if (impl == null) {
            // Locking on the Class object with a second cache check lets only one thread build a
            // given service.
            synchronized (tClass) {
                impl = (T) instances.get(tClass);
                if (impl != null) return impl;

                ServiceFactory<T> factory = (ServiceFactory<T>) factories.get(tClass);
                if (factory != null) {
                    impl = factory.create();
                    // The factory is dropped even when it returned null, so later calls skip
                    // straight to the registry.
                    factories.remove(tClass);
                    if (impl != null) {
                        cacheInstance(tClass, impl);
                        return impl;
                    }
                }

                impl = ServiceImplRegistry.createImplementation(tClass);
                if (impl != null) {
                    cacheInstance(tClass, impl);
                    return impl;
                }

                if ((impl = createFromProxy(tClass)) != null) {
                    cacheInstance(tClass, impl);
                    return impl;
                }
            }
        }
        // Null is returned when all sources fail, and nothing is cached, so the next call tries
        // again.
        return impl;
    }

    public static <T> void registerFactory(Class<T> tClass, ServiceFactory<T> factory) {
        factories.put(tClass, factory);
    }

    /**
     * This writes straight into the cache, skipping the factories and any load callback.
     */
    public static <T> void registerInstance(Class<T> tClass, T instance) {
        instances.put(tClass, instance);
    }

    private static <T> void cacheInstance(Class<T> tClass, T instance) {
        instances.put(tClass, instance);
        ServiceCallback callback = callbacks.get(tClass);
        // The callback runs once for the first cached instance and is then removed.
        if (callback != null) {
            callback.onServiceLoaded(instance);
            callbacks.remove(tClass);
        }
    }
}
