/*
 * Supplies WrapperDispatcher objects, each constructed around the SyncVideoManager the provider
 * returns at call time. get() and provideRequestHandler() both go through the static
 * newRequestHandler, so every path builds a new dispatcher the same way; create only wraps the
 * constructor.
 */
package com.edu.classroom.playback.factory;

import com.edu.classroom.playback.SyncVideoManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackRequestHandlerFactory implements Factory<WrapperDispatcher> {
  private final Provider<SyncVideoManager> configProvider;

  @Override
  public WrapperDispatcher get() {
    return provideRequestHandler();
  }

  public WrapperDispatcher provideRequestHandler() {
    return newRequestHandler(configProvider.get());
  }

  public PlaybackRequestHandlerFactory(Provider<SyncVideoManager> configProvider) {
    this.configProvider = configProvider;
  }

  public static WrapperDispatcher newRequestHandler(SyncVideoManager syncVideoManager) {
    return new WrapperDispatcher(syncVideoManager);
  }

  public static PlaybackRequestHandlerFactory create(
      Provider<SyncVideoManager> configProvider) {
    return new PlaybackRequestHandlerFactory(configProvider);
  }
}
