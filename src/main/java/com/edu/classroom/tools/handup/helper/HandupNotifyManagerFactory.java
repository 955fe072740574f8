/*
 * Produces HandUpStateHelper objects with no dependencies. create() yields a single shared
 * factory, whereas get() and newInstance() return a freshly constructed helper each time.
 */
package com.edu.classroom.tools.handup.helper;

import dagger.internal.Factory;

public final class HandupNotifyManagerFactory implements Factory<HandUpStateHelper> {
  @Override
  public HandUpStateHelper get() {
    return newInstance();
  }

  public static HandupNotifyManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HandUpStateHelper newInstance() {
    return new HandUpStateHelper();
  }

  /**
   * INSTANCE is built when create() first loads this holder class, and the JVM's class
   * initialization makes sure that happens only once.
   */
  private static final class InstanceHolder {
    private static final HandupNotifyManagerFactory INSTANCE = new HandupNotifyManagerFactory();
  }
}
