package com.ss.android.ug.bus;

import com.ss.android.pushmanager.app.config.PushConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's service bus (not served): the implementations registered by type. The
 * push SDK's PushConfig is there from the start (a sticky service); an app may register its own.
 */
public final class ServiceLocator {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    static {
        services.put(PushConfig.class, (PushConfig) () -> false);
    }

    private ServiceLocator() {
    }

    public static <T> void registerService(Class<T> type, T implementation) {
        services.put(type, implementation);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
