package com.bytedance.flutter.vessel.utils;

import com.bytedance.flutter.vessel.common.VesselRuntimeException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls methods of the engine and of optional modules that may be absent; failures give null
 * (or, from invokeMethodWithException, a VesselRuntimeException).
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        try {
            Method method = clazz.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Calls name(parameterTypes) with args, on receiver[0] (statically when no receiver is given).
     */
    public static Object invokeMethod(Class<?> clazz, String name, Class<?>[] parameterTypes, Object[] args,
            Object... receiver) {
        try {
            return invokeMethodWithException(clazz, name, parameterTypes, args,
                    receiver != null && receiver.length > 0 ? receiver[0] : null);
        } catch (VesselRuntimeException e) {
            return null;
        }
    }

    /**
     * Calls a static method that takes the values, or else a method without parameters on the
     * first value.
     */
    public static Object invokeMethod(Class<?> clazz, String name, Object... values) {
        try {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes().length == values.length) {
                    method.setAccessible(true);
                    return method.invoke(null, values);
                }
            }
            if (values.length > 0) {
                Method method = getMethod(clazz, name, new Class[0]);
                if (method != null) {
                    return method.invoke(values[0]);
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static Object invokeMethodWithException(Class<?> clazz, String name, Class<?>[] parameterTypes,
            Object[] args, Object receiver) {
        Method method = getMethod(clazz, name, parameterTypes);
        if (method == null) {
            throw new VesselRuntimeException("no method " + clazz.getName() + "." + name);
        }
        try {
            return method.invoke(receiver, args);
        } catch (Throwable e) {
            throw new VesselRuntimeException(e);
        }
    }
}
