/*
 * Wraps an object in a dynamic proxy that implements every interface
 * ReflectUtils2.getAllInterfaces reports for its class. The proxy forwards each call through a
 * handler that holds the target only weakly, so the proxy does not keep the target reachable. When
 * the object is null, has no interfaces, or proxy creation throws, the input is returned
 * unchanged.
 */
package com.edu.classroom.base.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class WeakProxyFactory {

  @SuppressWarnings("unchecked")
  public static <T> T createWeakProxy(T object) {
    if (object == null) {
      return null;
    }
    try {
      Class<? extends Object> clazz = object.getClass();
      Class[] interfaces = ReflectUtils2.getAllInterfaces(clazz);
      if (interfaces != null && interfaces.length > 0) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), interfaces,
            new WeakDelegateHandler<T>(object));
      }
    } catch (Throwable ignore) {
    }
    return object;
  }

  private static class WeakDelegateHandler<T> implements InvocationHandler {

    /**
     * Only a weak reference is held. Once the target is collected, every call on the proxy takes
     * the default-value branch below, including equals, hashCode and toString.
     */
    private WeakReference<T> reference;

    WeakDelegateHandler(T object) {
      reference = new WeakReference<>(object);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      T delegate = reference.get();

      // Target already collected: answer with the return type's default value
      if (delegate == null) {
        return ReflectUtils2.defaultValueOf(method.getReturnType());
      }

      // Exceptions thrown by the target are rethrown as their original type.
      try {
        return method.invoke(delegate, args);
      } catch (InvocationTargetException e) {
        // If the wrapper carries no cause, the wrapper itself is thrown.
        throw e.getCause() != null ? e.getCause() : e;
      }
    }
  }

}
