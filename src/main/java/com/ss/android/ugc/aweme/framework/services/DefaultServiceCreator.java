package com.ss.android.ugc.aweme.framework.services;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

/**
 * The last resort of a lookup: a class with a no-argument constructor is made and kept in the
 * cache; an interface or abstract class gets none.
 */
public final class DefaultServiceCreator {
    public static Object create(Class<?> cls) {
        if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
            return null;
        }
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object service = constructor.newInstance();
            ServiceCache.getInstance().put(cls, service);
            return service;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
