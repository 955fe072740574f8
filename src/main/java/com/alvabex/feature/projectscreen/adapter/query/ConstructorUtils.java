/*
 * Finds constructors by class name through reflection and creates instances from them, returning
 * null instead of throwing. newInstanceByName chains findConstructor and newInstance.
 * findConstructor looks only at constructors declared on the named class itself.
 * findConstructorWithFlags can instead use public lookup and optionally walk up the superclass
 * chain.
 */
package com.alvabex.feature.projectscreen.adapter.query;

import java.lang.reflect.Constructor;

public class ConstructorUtils {

  public static Constructor<?> findConstructor(
      String className, Class<?>... parameterTypes) {
    // Declared lookup finds any constructor on the class itself, and the superclass chain is not
    // searched.
    return findConstructorWithFlags(className, true, false, parameterTypes);
  }

  public static Object newInstance(Constructor constructor, Object... initargs) {
    try {
      // A null constructor throws a NullPointerException here, which the catch turns into a null
      // result along with any other failure.
      return constructor.newInstance(initargs);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static Object newInstanceByName(String className, Class<?>[] parameterTypes,
      Object[] initargs) {
    // When the class or constructor is not found this is null, and newInstance then returns null.
    Constructor constructor = findConstructor(className, parameterTypes);
    return newInstance(constructor, initargs);
  }

  public static Constructor<?> findConstructorWithFlags(String className, boolean isDeclared,
      boolean isRecusive,
      Class<?>... parameterTypes) {
    Constructor<?> findConstructor = null;
    Class<?> findClazz = null;
    try {
      // Uses the caller's class loader and initializes the class; a missing class leaves the
      // result null.
      findClazz = Class.forName(className);
      if (isDeclared) {
        findConstructor = findClazz.getDeclaredConstructor(parameterTypes);
      } else {
        findConstructor = findClazz.getConstructor(parameterTypes);
      }
    } catch (NoSuchMethodException e) {
      // The loop walks up the superclass chain, looking up each superClass in turn until a match
      // is found or the chain ends.
      if (isRecusive) {
        // findClazz is non-null here, because NoSuchMethodException can only follow a successful
        // Class.forName.
        Class<?> superClass = findClazz.getSuperclass();
        // Stops at the first superclass that has a match, or after Object, whose superclass is
        // null.
        while (findConstructor == null && superClass != null) {
          try {
            if (isDeclared) {
              findConstructor = superClass.getDeclaredConstructor(parameterTypes);
            } else {
              findConstructor = superClass.getConstructor(parameterTypes);
            }
          } catch (NoSuchMethodException e2) {
            superClass = superClass.getSuperclass();
          }
        }
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    // Null when the class is missing or no class searched has a matching constructor.
    return findConstructor;
  }
}
