/*
 * Builds an AuthCountdownManager around a RoomStateObserver taken from a Provider. Each get or
 * newSession call reads the provider again and makes a new manager, and the static create and
 * createSession build the factory or the manager directly.
 */
package com.edu.classroom.authorize;

import com.edu.classroom.message.fsm.RoomStateObserver;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthorizeProvider implements Factory {
  private final Provider<RoomStateObserver> messageProvider;

  @Override
  public Object get() {
    return newSession();
  }

  public AuthCountdownManager newSession() {
    return createSession(messageProvider.get());
  }

  public AuthorizeProvider(Provider<RoomStateObserver> messageProvider) {
    this.messageProvider = messageProvider;
  }

  public static AuthCountdownManager createSession(RoomStateObserver messageObserver) {
    return new AuthCountdownManager(messageObserver);
  }

  public static AuthorizeProvider create(Provider<RoomStateObserver> messageProvider) {
    return new AuthorizeProvider(messageProvider);
  }
}
