/*
 * Dagger factory that builds a RoomStreamProvider from an IPlaybackVideoProvider and a
 * StudentListController, both passed to its constructor. Every get() makes a new object and calls
 * each provider once.
 */
package com.edu.aperture;

import com.edu.classroom.playback.IPlaybackVideoProvider;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RoomStreamProviderFactory implements Factory {
  private final Provider<IPlaybackVideoProvider> playbackProvider;

  private final Provider<StudentListController> userProvider;

  public static RoomStreamProviderFactory create(Provider<IPlaybackVideoProvider> playbackProvider,
      Provider<StudentListController> userProvider) {
    return new RoomStreamProviderFactory(playbackProvider, userProvider);
  }

  /**
   * Constructor-only path. This factory injects no members, so the result matches what create()
   * returns for the same inputs.
   */
  public static RoomStreamProvider newInstance(IPlaybackVideoProvider playback,
      StudentListController user) {
    return new RoomStreamProvider(playback, user);
  }

  public RoomStreamProviderFactory(Provider<IPlaybackVideoProvider> playbackProvider,
      Provider<StudentListController> userProvider) {
    this.playbackProvider = playbackProvider;
    this.userProvider = userProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public RoomStreamProvider create() {
    return newInstance(playbackProvider.get(), userProvider.get());
  }
}
