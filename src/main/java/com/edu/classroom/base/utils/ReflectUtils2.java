package com.edu.classroom.base.utils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reflection helpers.
 */
public final class ReflectUtils2 {
    private ReflectUtils2() {
    }

    /**
     * Every interface the class and its superclasses implement, each once.
     */
    public static Class<?>[] getAllInterfaces(Class<?> clazz) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                interfaces.add(i);
            }
        }
        return interfaces.toArray(new Class<?>[0]);
    }

    /**
     * What a method of that return type gives when it has nothing to give: null for objects,
     * false for boolean and zero for the other primitives.
     */
    public static Object defaultValueOf(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return (char) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        }
        return null;
    }
}
