/*
 * Dagger factory that builds a new GroupAuthObserver around the AuthPublisher from its provider on
 * every get() or create() call.
 */
package com.edu.aperture;

import com.edu.classroom.authorize.model.AuthPublisher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GroupAuthObserverFactory implements Factory {
  private final Provider<AuthPublisher> authorizeProvider;

  public GroupAuthObserverFactory(Provider<AuthPublisher> authorizeProvider) {
    this.authorizeProvider = authorizeProvider;
  }

  public static GroupAuthObserverFactory create(Provider<AuthPublisher> authorizeProvider) {
    return new GroupAuthObserverFactory(authorizeProvider);
  }

  public static GroupAuthObserver newInstance(AuthPublisher authorize) {
    return new GroupAuthObserver(authorize);
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * No caching takes place: each call reads the provider once and constructs a fresh observer.
   */
  public GroupAuthObserver create() {
    return newInstance(authorizeProvider.get());
  }
}
