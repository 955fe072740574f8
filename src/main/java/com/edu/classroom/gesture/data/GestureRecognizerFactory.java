package com.edu.classroom.gesture.data;

import dagger.internal.Factory;

/**
 * Stateless shared factory. Every get() returns a new GestureBannerDecoder.
 */
public final class GestureRecognizerFactory implements Factory<GestureBannerDecoder> {
  public static GestureRecognizerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GestureBannerDecoder newGestureBannerDecoder() {
    return new GestureBannerDecoder();
  }

  @Override
  public GestureBannerDecoder get() {
    return newGestureBannerDecoder();
  }

  /**
   * Lazy holder, so INSTANCE is built once, on the first create() call, without locking.
   */
  private static final class InstanceHolder {
    private static final GestureRecognizerFactory INSTANCE = new GestureRecognizerFactory();
  }
}
