/*
 * Shared, argument-free Dagger factory for RtcStreamRegistry. The factory is a single object, but
 * each create() returns a new registry.
 */
package com.edu.aperture;

import dagger.internal.Factory;

public final class RtcStreamRegistryFactory implements Factory {
  public static RtcStreamRegistry newInstance() {
    return new RtcStreamRegistry();
  }

  public static RtcStreamRegistryFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The holder idiom defers creating INSTANCE until getInstance() first runs, and class loading
   * makes that happen once.
   */
  private static final class InstanceHolder {
    private static final RtcStreamRegistryFactory INSTANCE = new RtcStreamRegistryFactory();
  }

  @Override
  public Object get() {
    return create();
  }

  public RtcStreamRegistry create() {
    return newInstance();
  }
}
