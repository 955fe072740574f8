/*
 * Supplies LiveSceneProvider objects without dependencies. One shared factory is created lazily
 * through the holder class, yet every get() call builds a new LiveSceneProvider.
 */
package com.edu.classroom.tools.ballot;

import dagger.internal.Factory;

public final class BallotTimerProvider implements Factory<LiveSceneProvider> {
  @Override
  public LiveSceneProvider get() {
    return newInstance();
  }

  public static BallotTimerProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static LiveSceneProvider newInstance() {
    return new LiveSceneProvider();
  }

  private static final class SingletonHolder {
    private static final BallotTimerProvider INSTANCE = new BallotTimerProvider();
  }
}
