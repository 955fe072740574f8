/*
 * Builds SyncPlayerVideoManager objects from a Context and a VideoMonitor, then sets their saved
 * position from a Long provider through PlaybackStartTimeInjector. Each get() constructs a new
 * manager and asks each of the three providers once.
 */
package com.edu.classroom.playback;

import android.content.Context;

import com.edu.classroom.monitor.VideoMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaybackControllerFactory implements Factory<SyncPlayerVideoManager> {
  private final Provider<Context> contextProvider;

  private final Provider<VideoMonitor> settingsProvider;

  private final Provider<Long> timeProvider;

  @Override
  public SyncPlayerVideoManager get() {
    return provideController();
  }

  public SyncPlayerVideoManager provideController() {
    SyncPlayerVideoManager instance = newController(contextProvider.get(), settingsProvider.get());
    // The Long is unboxed here, so a null from timeProvider throws NullPointerException. The write
    // happens after the constructor has run, so it overwrites whatever savedPosition the
    // constructor left.
    PlaybackStartTimeInjector.setStartTime(instance, timeProvider.get().longValue());
    return instance;
  }

  public PlaybackControllerFactory(Provider<Context> contextProvider,
      Provider<VideoMonitor> settingsProvider, Provider<Long> timeProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.timeProvider = timeProvider;
  }

  public static SyncPlayerVideoManager newController(Context context,
      VideoMonitor videoMonitor) {
    return new SyncPlayerVideoManager(context, videoMonitor);
  }

  public static PlaybackControllerFactory create(Provider<Context> contextProvider,
      Provider<VideoMonitor> settingsProvider, Provider<Long> timeProvider) {
    return new PlaybackControllerFactory(contextProvider, settingsProvider, timeProvider);
  }
}
