/*
 * Shared, argument-free Dagger factory for ApertureLinkMicManager2. The one factory object is
 * reused, but each get() or create() call builds a new manager.
 */
package com.edu.aperture;

import dagger.internal.Factory;

public final class ApertureLinkMicManager2Factory implements Factory {
  public static ApertureLinkMicManager2 newInstance() {
    return new ApertureLinkMicManager2();
  }

  public static ApertureLinkMicManager2Factory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The holder class is loaded on the first getInstance() call, so the JVM creates INSTANCE lazily
   * and only once.
   */
  private static final class InstanceHolder {
    private static final ApertureLinkMicManager2Factory INSTANCE = new ApertureLinkMicManager2Factory();
  }

  @Override
  public Object get() {
    return create();
  }

  public ApertureLinkMicManager2 create() {
    return newInstance();
  }
}
