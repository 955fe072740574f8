/*
 * Builds a TeacherVideoSync from a SyncVideoManager and a PlaybackClock, fetching each from its
 * own Provider at the moment of building. Every get or newRecord call makes a new
 * TeacherVideoSync, and the static create and createRecord let callers build the factory or the
 * object without an instance.
 */
package com.edu.classroom.airecord.playback;

import com.edu.classroom.airecord.state.PlaybackClock;
import com.edu.classroom.playback.SyncVideoManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RecordFactory implements Factory {
  private final Provider<SyncVideoManager> playerProvider;

  private final Provider<PlaybackClock> configProvider;

  @Override
  public Object get() {
    return newRecord();
  }

  public TeacherVideoSync newRecord() {
    // The player provider is asked first, then the clock provider, on every call. Whether the two
    // arguments are shared between calls depends only on the providers passed in.
    return createRecord(playerProvider.get(), configProvider.get());
  }

  public RecordFactory(Provider<SyncVideoManager> playerProvider,
      Provider<PlaybackClock> configProvider) {
    this.playerProvider = playerProvider;
    this.configProvider = configProvider;
  }

  public static TeacherVideoSync createRecord(SyncVideoManager player, PlaybackClock config) {
    return new TeacherVideoSync(player, config);
  }

  public static RecordFactory create(Provider<SyncVideoManager> playerProvider,
      Provider<PlaybackClock> configProvider) {
    return new RecordFactory(playerProvider, configProvider);
  }
}
