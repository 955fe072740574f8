/*
 * Builds DarkRoomManagerImpl objects for Dagger. It keeps a FieldSubscriber provider and a session
 * id provider. On each get() call it reads both and passes them through newInstance to the
 * DarkRoomManagerImpl constructor. This subscriber type is FieldSubscriber, not the
 * MultiFieldSubscriber that the sign-in and ballot factories take.
 */
package com.edu.classroom.tools.dark.manager;

import com.edu.classroom.message.fsm.FieldSubscriber;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DarkManagerFactory implements Factory<DarkRoomManagerImpl> {
  private final Provider<FieldSubscriber> messageFsmProvider;

  private final Provider<String> sessionIdProvider;

  @Override
  public DarkRoomManagerImpl get() {
    // Both providers are queried on every call, and a new DarkRoomManagerImpl is returned each
    // time.
    return newInstance(messageFsmProvider.get(), sessionIdProvider.get());
  }

  public DarkManagerFactory(Provider<FieldSubscriber> messageFsmProvider,
      Provider<String> sessionIdProvider) {
    this.messageFsmProvider = messageFsmProvider;
    this.sessionIdProvider = sessionIdProvider;
  }

  /**
   * The subscriber comes first and the session id second, matching the constructor.
   */
  public static DarkRoomManagerImpl newInstance(FieldSubscriber messageFsm, String sessionId) {
    return new DarkRoomManagerImpl(messageFsm, sessionId);
  }

  public static DarkManagerFactory create(Provider<FieldSubscriber> messageFsmProvider,
      Provider<String> sessionIdProvider) {
    return new DarkManagerFactory(messageFsmProvider, sessionIdProvider);
  }
}
