/*
 * Invokes one instance method reflectively through a native routine, meant to call exactly the
 * given Method rather than an override. invoke has checkArguments reject bad input, encodes the
 * return and parameter types as small numeric codes, then passes method, receiver, declaring
 * class, codes and arguments to doInvoke.
 */
package com.bytedance;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Objects;

/**
 * super method util
 */
public class SuperMethodUtil {

    static {
        // Runs at class initialisation; if the library cannot be loaded, the class fails to
        // initialise and every method here is unusable.
        System.loadLibrary("supermethodutil");
    }





    /**
     * 类似Method的invoke方法，但是会精确调用指定的Method
     */
    public static Object invoke(Method method, Object obj, Object... args) throws IllegalArgumentException, InvocationTargetException {
        // Validation runs first, so bad input throws before the Method's accessibility flag is
        // changed.
        checkArguments(method, obj, args);
        // Lifts Java access checks on this Method object so private methods are accepted; the flag
        // stays set on the caller's Method afterwards.
        method.setAccessible(true);

        Class<?>[] argTypes = method.getParameterTypes();
        // Slot 0 holds the return type and slot i+1 holds parameter i, so the array is one longer
        // than the parameter list.
        Class<?>[] types = new Class<?>[argTypes.length + 1];
        types[0] = method.getReturnType();
        for (int i = 0; i < argTypes.length; i++) {
            types[i + 1] = argTypes[i];
        }

        // Each type becomes a code: void 0, the eight primitives 1 to 8, any reference or array
        // type 9. For String foo(int, long) the codes are {9, 4, 5}.
        byte[] ids = new byte[types.length];
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i];
            if (type == void.class) {
                ids[i] = 0;
            } else if (type == byte.class) {
                ids[i] = 1;
            } else if (type == char.class) {
                ids[i] = 2;
            } else if (type == short.class) {
                ids[i] = 3;
            } else if (type == int.class) {
                ids[i] = 4;
            } else if (type == long.class) {
                ids[i] = 5;
            } else if (type == float.class) {
                ids[i] = 6;
            } else if (type == double.class) {
                ids[i] = 7;
            } else if (type == boolean.class) {
                ids[i] = 8;
            } else {
                ids[i] = 9;
            }
        }

        Class<?> declaringClass = method.getDeclaringClass();

        return doInvoke(method, obj, declaringClass, ids, args);
    }





    /**
     * 校验输入参数的合法性，如果非法则会抛出异常
     */
    private static void checkArguments(Method method, Object obj, Object[] args) {
        // Rules are checked in order: non-null method, non-static method, matching receiver,
        // matching argument count, then each argument's type.
        if (method == null) {
            throw new IllegalArgumentException("method can not be null!");
        }

        if (Modifier.isStatic(method.getModifiers())) {
            throw new IllegalArgumentException("method can not be static!");
        }

        // A null obj throws NullPointerException here rather than IllegalArgumentException.
        Objects.requireNonNull(obj, "obj can not be null!");
        if (!method.getDeclaringClass().isInstance(obj)) {
            throw new IllegalArgumentException("the obj is not a instance of the method's declaring class!");
        }

        Class<?>[] argTypes = method.getParameterTypes();
        // A null args array fails with NullPointerException on args.length.
        if (argTypes.length != args.length) {
            throw new IllegalArgumentException("the count of args is not compatible!");
        }
        for (int i = 0; i < args.length; i ++) {
            Class<?> type = argTypes[i];
            boolean compatible;
            if (type == boolean.class) {
                // Primitive parameters need a non-null wrapper of exactly that class, with no
                // widening: an Integer 1 for a long parameter is rejected and must be passed as
                // 1L.
                compatible = args[i] != null && args[i].getClass() == Boolean.class;
            } else if (type == byte.class) {
                compatible = args[i] != null && args[i].getClass() == Byte.class;
            } else if (type == char.class) {
                compatible = args[i] != null && args[i].getClass() == Character.class;
            } else if (type == short.class) {
                compatible = args[i] != null && args[i].getClass() == Short.class;
            } else if (type == int.class) {
                compatible = args[i] != null && args[i].getClass() == Integer.class;
            } else if (type == long.class) {
                compatible = args[i] != null && args[i].getClass() == Long.class;
            } else if (type == float.class) {
                compatible = args[i] != null && args[i].getClass() == Float.class;
            } else if (type == double.class) {
                compatible = args[i] != null && args[i].getClass() == Double.class;
            } else {
                // Reference parameters accept null or any instance of the declared type.
                compatible = args[i] == null || type.isInstance(args[i]);
            }
            if (!compatible) {
                throw new IllegalArgumentException("the class of arg"
                        + (i + 1)
                        + " is not compatible: real type is "
                        + (args[i] == null ? "null" : args[i].getClass())
                        + " real value is "
                        + args[i]
                        + " but needed type is "
                        + type
                        + ", maybe you should cast it"
                );
            }
        }
    }


    /**
     * native方法，调用父类方法
     */
    private static native Object doInvoke(Method method, Object obj, Class<?> declaringClass, byte[] ids, Object[] args) throws InvocationTargetException;

}
