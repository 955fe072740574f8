/*
 * Resolves an implementation for a service class from a chain of sources: a cache, providers
 * registered in the providers map, a factory and a service loader, with a default instance as the
 * last resort. It is a process-wide singleton. Every single-instance lookup ends in resolve, with
 * flags that pick which sources are tried, while getAll builds a set from the providers or else
 * from the factory or loader. Lookups answered by a provider, the factory or the loader add the
 * class to resolvedClasses.
 */
package com.ss.android.ugc.aweme.framework.services;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    /**
     * A class may have several providers; resolve uses only the first in the set's iteration
     * order, while getAll asks each of them.
     */
    final ConcurrentHashMap<Class<?>, Set<ServiceProvider2<?>>> providers = new ConcurrentHashMap();
    final Map<Class<?>, Map<String, ServiceProvider2<?>>> providersByName = Collections.synchronizedMap(new HashMap());
    /**
     * Volatile so a change is seen by every thread; it is the allowDefault value that get(cls) and
     * getLocal pass on.
     */
    public volatile boolean enabled = true;
    final Set<Class<?>> resolvedClasses = Collections.synchronizedSet(new HashSet());

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which makes the
     * singleton lazy and created only once.
     */
    private static final class InstanceHolder {
        private static final ServiceManager instance = new ServiceManager();
    }

    public static ServiceManager getInstance() {
        return InstanceHolder.instance;
    }

    private ServiceManager() {
    }

    private void markResolved(Class cls) {
        this.resolvedClasses.add(cls);
    }

    public <T> Set<T> getAll(Class<T> cls) {
        return getAll(cls, false);
    }

    public <T> T get(Class<T> cls) {
        return get(cls, false);
    }

    /**
     * registeredOnly=true skips the cache and the loader, so only providers or the factory can
     * answer and null is returned otherwise.
     */
    public <T> T getLocal(Class<T> cls) {
        return resolve(cls, false, this.enabled, true);
    }

    private <T> T loadFirst(Class<T> cls) {
        Iterator it = ServiceLoader2.load(cls);
        if (it.hasNext()) {
            return (T) it.next();
        }
        return null;
    }

    /**
     * LinkedHashSet keeps the loader's order and drops instances that are equal to one already
     * added.
     */
    public <T> Set<T> loadAll(Class<T> cls) {
        Iterator it = ServiceLoader2.load(cls);
        Set synchronizedSet = Collections.synchronizedSet(new LinkedHashSet());
        while (it.hasNext()) {
            synchronizedSet.add(it.next());
        }
        return synchronizedSet;
    }

    public <T> T get(Class<T> cls, boolean skipProviders) {
        return get(cls, skipProviders, this.enabled);
    }

    /**
     * With no providers, the factory's set is returned as it is and includeFactory has no effect;
     * the loader is tried only when that set is null or empty.
     */
    public <T> Set<T> getAll(Class<T> cls, boolean includeFactory) {
        Set<ServiceProvider2<?>> set = this.providers.get(cls);
        if (set == null || set.isEmpty()) {
            Set<T> all = ServiceFactory.getInstance().getAll(cls);
            if (all == null || all.isEmpty()) {
                return loadAll(cls);
            }
            return all;
        }
        Set synchronizedSet = Collections.synchronizedSet(new LinkedHashSet());
        for (ServiceProvider2<?> serviceProvider2 : set) {
            synchronizedSet.add(serviceProvider2.get());
        }
        if (includeFactory) {
            Set<T> all2 = ServiceFactory.getInstance().getAll(cls);
            if (all2 != null && !all2.isEmpty()) {
                synchronizedSet.addAll(all2);
            }
        }
        return synchronizedSet;
    }

    public <T> T get(Class<T> cls, boolean skipProviders, boolean allowDefault) {
        return resolve(cls, skipProviders, allowDefault, false);
    }

    /**
     * Looks the service up in the cache, the registered providers, the factory and the
     * service loader in that order; falls back to a default instance when allowed.
     */
    public <T> T resolve(Class<T> cls, boolean skipProviders, boolean allowDefault, boolean registeredOnly) {
        Object service;
        boolean cacheChecked;
        // cacheChecked records that the cache held the key but gave null, so the fallback further
        // down does not read the cache a second time.
        if (!registeredOnly && ServiceCache.getInstance().contains(cls)) {
            service = ServiceCache.getInstance().get(cls);
            if (service != null) {
                return (T) service;
            }
            cacheChecked = true;
        } else {
            cacheChecked = false;
            service = null;
        }
        Set<ServiceProvider2<?>> set = this.providers.get(cls);
        if (set != null && !set.isEmpty() && !skipProviders) {
            // A provider that returns null does not end the lookup; control falls through to the
            // factory.
            service = ((ServiceProvider2) set.toArray()[0]).get();
        }
        if (service != null) {
            markResolved(cls);
            return (T) service;
        }
        Object fromFactory = ServiceFactory.getInstance().get(cls);
        if (fromFactory != null) {
            markResolved(cls);
            return (T) fromFactory;
        }
        // In the registeredOnly case the lookup stops here, before the loader, the cache fallback
        // and the default.
        if (registeredOnly) {
            return null;
        }
        Object loaded = loadFirst(cls);
        if (loaded != null) {
            markResolved(cls);
            return (T) loaded;
        }
        if (!cacheChecked) {
            loaded = ServiceCache.getInstance().get(cls);
        }
        // Without allowDefault the result can be null, for example get(cls, false, false) when no
        // source knows the class.
        if (loaded == null && allowDefault) {
            new DefaultServiceCreator();
            loaded = DefaultServiceCreator.create(cls);
        }
        return (T) loaded;
    }
}
