package com.bytedance.platform.godzilla.reflect;

import java.lang.reflect.Method;

/** Stand-in for part of the maker's system-stability SDK (godzilla), which is not served: calls a static method by name with the given arguments. */
public final class MethodInvoker {
    private MethodInvoker() {
    }

    public static Object invokeStatic(Class<?> type, String name, Object[] args) throws Exception {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
