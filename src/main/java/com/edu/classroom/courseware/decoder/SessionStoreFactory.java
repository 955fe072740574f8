/*
 * Dagger-style factory for InteractiveStatusInfoDecoder. One factory instance is shared through a
 * holder class, while each get or provide call creates a fresh decoder.
 */
package com.edu.classroom.courseware.decoder;

import dagger.internal.Factory;

public final class SessionStoreFactory implements Factory {
  private static final class SessionStoreHolder {
    /**
     * Initialized lazily and thread-safely when getInstance first touches this holder.
     */
    private static final SessionStoreFactory INSTANCE = new SessionStoreFactory();
  }

  public static SessionStoreFactory getInstance() {
    return SessionStoreFactory.SessionStoreHolder.INSTANCE;
  }

  public static InteractiveStatusInfoDecoder newInstance() {
    return new InteractiveStatusInfoDecoder();
  }

  public InteractiveStatusInfoDecoder provide() {
    return newInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
