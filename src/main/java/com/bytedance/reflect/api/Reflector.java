/*
 * Abstracts how classes, declared methods and declared fields are looked up, so callers can swap
 * the lookup strategy; each method signals failure with the matching reflection exception.
 */
package com.bytedance.reflect.api;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public interface Reflector {

    Class<?> findClass(String name) throws ClassNotFoundException;

    Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws NoSuchMethodException;

    Field findField(Class<?> clazz, String name) throws NoSuchFieldException;
}
