/*
 * Supplies PlaybackSceneProvider objects through a single factory held in a nested holder class.
 * Its get takes no dependencies and never reuses a provider, returning a new one on each call.
 */
package com.edu.classroom.follow;

import dagger.internal.Factory;

public final class FollowRepositoryFactory implements Factory<PlaybackSceneProvider> {
  public static FollowRepositoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlaybackSceneProvider newPlaybackSceneProvider() {
    return new PlaybackSceneProvider();
  }

  @Override
  public PlaybackSceneProvider get() {
    return newPlaybackSceneProvider();
  }

  private static final class InstanceHolder {
    private static final FollowRepositoryFactory INSTANCE = new FollowRepositoryFactory();
  }
}
