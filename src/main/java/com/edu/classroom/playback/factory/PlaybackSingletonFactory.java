/*
 * Supplies NoopPlaybackListener objects from a single shared factory that getInstance returns. The
 * factory is created lazily in the nested holder class on first access, but its get() still
 * constructs a new listener on each call.
 */
package com.edu.classroom.playback.factory;

import dagger.internal.Factory;

public final class PlaybackSingletonFactory implements Factory<NoopPlaybackListener> {
  public static PlaybackSingletonFactory getInstance(){
    return SingletonHolder.INSTANCE ;
  }

  public static NoopPlaybackListener newHolder() {
    return new NoopPlaybackListener();
  }

  public NoopPlaybackListener provideHolder() {
    return newHolder();
  }

  @Override
  public NoopPlaybackListener get() {
    return provideHolder();
  }

  private static final class SingletonHolder {
    private final static PlaybackSingletonFactory INSTANCE = new PlaybackSingletonFactory() ;
  }
}
