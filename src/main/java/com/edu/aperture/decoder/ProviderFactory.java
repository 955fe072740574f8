/*
 * Supplies StageFsmFieldDecoder objects to Dagger. Each get call builds a new decoder that needs
 * no dependencies, and getInstance hands out one shared, stateless factory.
 */
package com.edu.aperture.decoder;

import dagger.internal.Factory;

public final class ProviderFactory implements Factory<StageFsmFieldDecoder> {
  @Override
  public StageFsmFieldDecoder get() {
    return create();
  }

  public static ProviderFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static StageFsmFieldDecoder create() {
    return new StageFsmFieldDecoder();
  }

  /**
   * The JVM creates INSTANCE only when getInstance first touches this holder class, and it creates
   * it exactly once, even under concurrent first calls.
   */
  private static final class InstanceHolder {
    private static final ProviderFactory INSTANCE = new ProviderFactory();
  }
}
