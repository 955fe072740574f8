package com.bytedance.platform.godzilla.reflect;

import java.lang.reflect.Field;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: a field declared by the class itself, made accessible; null when there is none. */
public final class FieldLookup {
    private FieldLookup() {
    }

    public static Field findField(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            return null;
        }
    }
}
