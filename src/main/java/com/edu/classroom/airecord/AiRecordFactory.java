/*
 * Builds an AiRecordVideoController in two steps. First it calls the constructor with a Context, a
 * PlaybackClock and a VideoMonitor. Then it sets the SyncVideoManager field through
 * AiRecordInjector. All four dependencies are held as Providers and resolved on each get call, so
 * every call returns a newly built and fully injected controller.
 */
package com.edu.classroom.airecord;

import android.content.Context;

import com.edu.classroom.airecord.state.PlaybackClock;
import com.edu.classroom.monitor.VideoMonitor;
import com.edu.classroom.playback.SyncVideoManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AiRecordFactory implements Factory<AiRecordVideoController> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaybackClock> configProvider;

  private final Provider<VideoMonitor> storageProvider;

  private final Provider<SyncVideoManager> playbackProvider;

  public AiRecordFactory(Provider<Context> contextProvider,
      Provider<PlaybackClock> configProvider, Provider<VideoMonitor> storageProvider,
      Provider<SyncVideoManager> playbackProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.storageProvider = storageProvider;
    this.playbackProvider = playbackProvider;
  }

  @Override
  public AiRecordVideoController get() {
    // The constructor runs before syncVideoManager is assigned, so code inside the constructor
    // cannot rely on that field yet.
    AiRecordVideoController instance = create(contextProvider.get(), configProvider.get(), storageProvider.get());
    // Field injection must follow construction. A controller obtained from the static create alone
    // skips this step and never gets its SyncVideoManager set.
    AiRecordInjector.injectPlayback(instance, playbackProvider.get());
    return instance;
  }

  public static AiRecordFactory create(Provider<Context> contextProvider,
      Provider<PlaybackClock> configProvider, Provider<VideoMonitor> storageProvider,
      Provider<SyncVideoManager> playbackProvider) {
    return new AiRecordFactory(contextProvider, configProvider, storageProvider, playbackProvider);
  }

  /**
   * Covers only the constructor arguments. Callers using this directly must call
   * AiRecordInjector.injectPlayback themselves to finish setup.
   */
  public static AiRecordVideoController create(Context context, PlaybackClock config,
      VideoMonitor storage) {
    return new AiRecordVideoController(context, config, storage);
  }
}
