/*
 * Builds PlaybackController objects: the Context goes through the constructor, and a
 * SyncVideoManager is then set on the syncVideoManager field via PlayerInjector. Each get()
 * constructs a new controller and queries both providers once.
 */
package com.edu.classroom.playback;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerFactory implements Factory<PlaybackController> {
  private final Provider<Context> contextProvider;

  private final Provider<SyncVideoManager> configProvider;

  @Override
  public PlaybackController get() {
    return providePlayer();
  }

  public PlaybackController providePlayer() {
    // The constructor runs before the SyncVideoManager is assigned, so it cannot use that
    // collaborator.
    PlaybackController instance = newPlayer(contextProvider.get());
    PlayerInjector.injectConfig(instance, configProvider.get());
    return instance;
  }

  public PlayerFactory(Provider<Context> contextProvider,
      Provider<SyncVideoManager> configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  public static PlaybackController newPlayer(Context context) {
    return new PlaybackController(context);
  }

  public static PlayerFactory create(Provider<Context> contextProvider,
      Provider<SyncVideoManager> configProvider) {
    return new PlayerFactory(contextProvider, configProvider);
  }
}
