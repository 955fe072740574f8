/*
 * Supplies PlaybackSceneProvider objects with no arguments. getInstance returns a single lazily
 * created factory, while get() constructs a new PlaybackSceneProvider each time.
 */
package com.edu.classroom.tools.ballot;

import dagger.internal.Factory;

public final class BallotVoteProvider implements Factory<PlaybackSceneProvider> {
  @Override
  public PlaybackSceneProvider get() {
    return newInstance();
  }

  public static BallotVoteProvider getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static PlaybackSceneProvider newInstance() {
    return new PlaybackSceneProvider();
  }

  private static final class SingletonHolder {
    private static final BallotVoteProvider INSTANCE = new BallotVoteProvider();
  }
}
