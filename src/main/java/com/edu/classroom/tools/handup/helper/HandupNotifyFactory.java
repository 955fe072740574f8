/*
 * Hands out HandUpHelper objects that take no constructor arguments. There is one factory per JVM
 * through create(), and a new helper comes from each get() or newInstance().
 */
package com.edu.classroom.tools.handup.helper;

import dagger.internal.Factory;

public final class HandupNotifyFactory implements Factory<HandUpHelper> {
  @Override
  public HandUpHelper get() {
    return newInstance();
  }

  public static HandupNotifyFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HandUpHelper newInstance() {
    return new HandUpHelper();
  }

  /**
   * The JVM runs this holder's initializer once, on first access from create(), so no locking is
   * needed.
   */
  private static final class InstanceHolder {
    private static final HandupNotifyFactory INSTANCE = new HandupNotifyFactory();
  }
}
