/*
 * Keeps Method handles for Class's own lookup methods and calls them through Method.invoke, not
 * directly. If any handle is missing, the call throws, or it returns null, each lookup falls back
 * to the DefaultReflector behaviour, which throws the usual reflection exception when the target
 * really does not exist.
 */
package com.bytedance.reflect.impl;

import com.bytedance.reflect.api.Reflector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflector that resolves classes, fields and methods by invoking Class's own lookup methods reflectively,
 * falling back to DefaultReflector when that fails or returns null.
 */
public class HiddenApiReflector extends DefaultReflector {

    /**
     * Static methods are not overridden, so the inherited getInstance still returns the plain
     * DefaultReflector; this method returns the HiddenApiReflector singleton.
     */
    public static Reflector getHiddenApiInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final Reflector instance = new HiddenApiReflector();
    }

    private Method constructorLookup;
    private Method methodLookup;
    private Method fieldLookup;
    private Method classForName;

    private HiddenApiReflector() {
        // Handles are fetched in order, so if one lookup throws, it and every later handle stay
        // null and the matching finds use only the fallback.
        try {
            constructorLookup = Class.class.getDeclaredMethod("getDeclaredConstructor", Class[].class);
            methodLookup = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            fieldLookup = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            classForName = Class.class.getDeclaredMethod("forName", String.class);
        } catch (Exception e) {
            // okay pass
        }
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        Class<?> result = null;
        if (classForName != null) {
            try {
                // forName is static, so the receiver is null; any failure is swallowed and left to
                // the fallback.
                result = (Class<?>) classForName.invoke(null, name);
            } catch (Exception e) {
            }
        }
        if (result == null) {
            // The fallback is the only path that can throw ClassNotFoundException to the caller.
            result = super.findClass(name);
        }
        return result;
    }

    @Override
    public Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        Field field = null;
        if (fieldLookup != null) {
            try {
                // The Class itself is the receiver because getDeclaredField is an instance method
                // of Class.
                field = (Field) fieldLookup.invoke(clazz, name);
            } catch (Exception e) {
            }
        }
        if (field == null) {
            field = super.findField(clazz, name);
        }
        return field;
    }

    @Override
    public Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method method = null;
        if (methodLookup != null) {
            try {
                // parameterTypes is passed as one Class[] argument, matching the (String, Class[])
                // signature fetched in the constructor.
                method = (Method) methodLookup.invoke(clazz, name, parameterTypes);
            } catch (Exception e) {
            }
        }
        if (method == null) {
            method = super.findMethod(clazz, name, parameterTypes);
        }
        return method;
    }
}
