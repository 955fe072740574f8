/*
 * Returns a new NoOpPublishController from every get call. The controller needs no dependencies,
 * and the factory is a lazily initialized singleton available from getInstance.
 */
package com.edu.aperture.rtc;

import dagger.internal.Factory;

public final class ChannelFactory implements Factory<NoOpPublishController> {
  @Override
  public NoOpPublishController get() {
    return create();
  }

  public static ChannelFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static NoOpPublishController create() {
    return new NoOpPublishController();
  }

  /**
   * JVM class initialization makes INSTANCE both lazy and created only once.
   */
  private static final class InstanceHolder {
    private static final ChannelFactory INSTANCE = new ChannelFactory();
  }
}
