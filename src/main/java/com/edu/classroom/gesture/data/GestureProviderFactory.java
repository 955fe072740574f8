package com.edu.classroom.gesture.data;

import dagger.internal.Factory;

/**
 * Stateless shared factory. Every get() creates a new GestureRepositoryImpl.
 */
public final class GestureProviderFactory implements Factory<GestureRepositoryImpl> {
  public static GestureProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GestureRepositoryImpl newGestureRepositoryImpl() {
    return new GestureRepositoryImpl();
  }

  @Override
  public GestureRepositoryImpl get() {
    return newGestureRepositoryImpl();
  }

  /**
   * Lazy holder, so INSTANCE is built once, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final GestureProviderFactory INSTANCE = new GestureProviderFactory();
  }
}
