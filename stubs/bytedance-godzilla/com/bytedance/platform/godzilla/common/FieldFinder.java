package com.bytedance.platform.godzilla.common;

import java.lang.reflect.Field;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: a declared field of the class or a superclass, made accessible. */
final class FieldFinder {
    private FieldFinder() {
    }

    static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
