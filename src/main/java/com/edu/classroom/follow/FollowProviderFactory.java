/*
 * Returns one shared factory whose get constructs a new LiveSceneProvider on every call. The
 * holder class defers creating that factory until create first runs.
 */
package com.edu.classroom.follow;

import dagger.internal.Factory;

public final class FollowProviderFactory implements Factory<LiveSceneProvider> {
  public static FollowProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiveSceneProvider newLiveSceneProvider() {
    return new LiveSceneProvider();
  }

  @Override
  public LiveSceneProvider get() {
    return newLiveSceneProvider();
  }

  private static final class InstanceHolder {
    private static final FollowProviderFactory INSTANCE = new FollowProviderFactory();
  }
}
