/*
 * Looks up fields and methods by class name through java.lang.reflect. findField and getFieldValue
 * return null on any failure, while the static getters and findMethod let exceptions reach the
 * caller.
 */
package com.bytedance.crash.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    public static Object getFieldValue(Field field, Object self) {
        Object ret = null;
        try {
            ret = field.get(self);
        } catch (Exception e) {
        }
        return ret;
    }

    public static Field findField(String className, String name) {
        Class<?> declaredClass = null;
        try {
            declaredClass = Class.forName(className);
            // getDeclaredField finds fields of any access declared on the class itself but not
            // inherited ones, and setAccessible lets getFieldValue read private ones.
            Field field = declaredClass.getDeclaredField(name);
            if (field != null)
                field.setAccessible(true);
            return field;
        } catch (Exception e) {
        }
        return null;
    }

    public static int getStaticInt(String className, String fieldName) throws Exception {
        Class<?> declaredClass = null;
        declaredClass = Class.forName(className);
        // getField finds only public fields, including inherited ones; the null receiver means the
        // field must be static.
        Field field = declaredClass.getField(fieldName);
        return field.getInt(null);
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        Class<?> declaredClass;
        declaredClass = Class.forName(className);

        Field field = declaredClass.getField(fieldName);

        return field.get(null);
    }

    public static Method findMethod(String className, String methodName, Class<?>... parameterTypes) throws Exception {
        Class<?> declaredClass = null;

        declaredClass = Class.forName(className);

        return declaredClass.getMethod(methodName, parameterTypes);
    }
}
