/*
 * Reflection helpers that find fields and methods by name across a class hierarchy, make them
 * accessible, and set static field values.
 */
package com.bytedance.hotfix.runtime.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectUtils2 {
    /**
     * Passes a null target object, which Field.set accepts only for static fields.
     */
    public static void setFieldValue(Field field, Object value) throws IllegalAccessException {
        setFieldValueInternal(field, null, value);
    }

    public static Field findField(Object obj, String name) throws NoSuchFieldException {
        Class cls = obj.getClass();
        Field result = null;
        // The search starts at the object's runtime class and moves upward, so the first
        // declaration found wins and a subclass field hides a superclass field of the same name.
        while (cls != null) {
            try {
                result = cls.getDeclaredField(name);
                if (!result.isAccessible()) {
                    result.setAccessible(true);
                }
                break;
            } catch (NoSuchFieldException e) {
                // continue finding in super class
            }
            cls = cls.getSuperclass();
        }

        if (result == null) {
            throw new NoSuchFieldException("Field " + name + " not found in " + obj.getClass());
        }

        return result;
    }

    private static void setFieldValueInternal(Field field, Object obj, Object value) throws IllegalAccessException {
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }

        field.set(obj, value);
    }

    public static Method findMethod(Object obj, String methodName, Class<?>... args) throws NoSuchMethodException {
        Class<?> cls = obj.getClass();
        Method result = null;
        while (cls != null) {
            try {
                // getDeclaredMethod needs the exact parameter types. Walking the superclasses also
                // finds private inherited methods, which getMethod would miss.
                result = cls.getDeclaredMethod(methodName, args);
                if (!result.isAccessible()) {
                    result.setAccessible(true);
                }
                break;
            } catch (NoSuchMethodException e) {
                // continue finding in super class
            }
            cls = cls.getSuperclass();
        }

        if (result == null) {
            // For example, a failed findMethod(o, "run", int.class) reports "Method run with
            // parameters [int] not found in class X".
            throw new NoSuchMethodException("Method " + methodName + " with parameters " + Arrays.asList(args) + " not found in " + obj.getClass());
        }

        return result;
    }
}
