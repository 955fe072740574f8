/*
 * Produces a new PrivateChatFsmDecoder, which takes no constructor arguments, each time Dagger
 * calls get. The factory object itself is a lazily created singleton reached through getInstance.
 */
package com.edu.aperture.private_chat.dispatcher;

import dagger.internal.Factory;

public final class PrivateChatDispatcherFactory implements Factory<PrivateChatFsmDecoder> {
  @Override
  public PrivateChatFsmDecoder get() {
    return create();
  }

  public static PrivateChatDispatcherFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static PrivateChatFsmDecoder create() {
    return new PrivateChatFsmDecoder();
  }

  /**
   * Relies on class initialization, which the JVM guards, so no explicit locking is needed for the
   * single instance.
   */
  private static final class InstanceHolder {
    private static final PrivateChatDispatcherFactory INSTANCE = new PrivateChatDispatcherFactory();
  }
}
