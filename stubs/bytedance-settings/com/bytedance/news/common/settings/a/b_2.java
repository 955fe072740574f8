package com.bytedance.news.common.settings.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the maker's settings SDK: one shared instance of each provider or converter class. */
public final class b_2 {
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private b_2() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> clazz, c_2 creator) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            instance = creator.a(clazz);
            if (instance == null) {
                throw new IllegalArgumentException("no instance of " + clazz);
            }
            INSTANCES.put(clazz, instance);
        }
        return (T) instance;
    }
}
