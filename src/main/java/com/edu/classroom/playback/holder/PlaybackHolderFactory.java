/*
 * Supplies PlaybackLogReporter objects through one factory instance kept in a nested holder class,
 * which the JVM initializes when getInstance first touches it. Each get() returns a newly
 * constructed reporter.
 */
package com.edu.classroom.playback.holder;

import dagger.internal.Factory;

public final class PlaybackHolderFactory implements Factory<PlaybackLogReporter> {
  public static PlaybackHolderFactory getInstance(){
    return SingletonHolder.INSTANCE ;
  }

  public static PlaybackLogReporter newHolder() {
    return new PlaybackLogReporter();
  }

  public PlaybackLogReporter provideHolder() {
    return newHolder();
  }

  @Override
  public PlaybackLogReporter get() {
    return provideHolder();
  }

  private static final class SingletonHolder {
    private final static PlaybackHolderFactory INSTANCE = new PlaybackHolderFactory() ;
  }
}
