package com.bytedance.reflect.impl;

import com.bytedance.reflect.api.Reflector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Resolves lookups directly with Class.forName, getDeclaredMethod and getDeclaredField, so only
 * members declared on the given class are found and inherited ones are not.
 */
public class DefaultReflector implements Reflector {

    public static Reflector getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder class defers creating the shared instance until getInstance first touches it, relying
     * on class initialization for one-time creation.
     */
    private static class InstanceHolder {
        private static final Reflector instance = new DefaultReflector();
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    @Override
    public Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        return clazz.getDeclaredMethod(name, parameterTypes);
    }

    @Override
    public Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        return clazz.getDeclaredField(name);
    }
}
