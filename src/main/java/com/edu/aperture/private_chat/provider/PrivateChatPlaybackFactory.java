/*
 * Assembles a PlaybackPrivateChatProvider from five collaborators: video sync, room service,
 * student list controller, private-chat dispatcher and RTC state. The factory only stores the five
 * Providers. On each get it resolves all of them and passes the results, in constructor order, to
 * the static create. Every call yields a new PlaybackPrivateChatProvider, so whatever sharing
 * exists comes from how the individual Providers are scoped, not from this class.
 */
package com.edu.aperture.private_chat.provider;

import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivateChatPlaybackFactory implements Factory<PlaybackPrivateChatProvider> {
  /**
   * Each Provider field is kept unresolved until get runs, so building this factory triggers none
   * of the dependency lookups.
   */
  private final Provider<SyncVideoManager> playbackProvider;

  private final Provider<RoomService> roomProvider;

  private final Provider<StudentListController> studentListProvider;

  private final Provider<PrivateChatDispatcher> dispatcherProvider;

  private final Provider<RtcStateProvider> rtcStateProvider;

  public PrivateChatPlaybackFactory(Provider<SyncVideoManager> playbackProvider,
      Provider<RoomService> roomProvider, Provider<StudentListController> studentListProvider,
      Provider<PrivateChatDispatcher> dispatcherProvider,
      Provider<RtcStateProvider> rtcStateProvider) {
    this.playbackProvider = playbackProvider;
    this.roomProvider = roomProvider;
    this.studentListProvider = studentListProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.rtcStateProvider = rtcStateProvider;
  }

  @Override
  public PlaybackPrivateChatProvider get() {
    // The providers are called strictly left to right: playback, room, student list, dispatcher,
    // then RTC state. An exception from any of them stops the later lookups, and no provider
    // object is returned.
    return create(playbackProvider.get(), roomProvider.get(), studentListProvider.get(), dispatcherProvider.get(), rtcStateProvider.get());
  }

  /**
   * The Provider-taking overload only wraps its arguments in a new factory. It resolves nothing
   * yet.
   */
  public static PrivateChatPlaybackFactory create(Provider<SyncVideoManager> playbackProvider,
      Provider<RoomService> roomProvider, Provider<StudentListController> studentListProvider,
      Provider<PrivateChatDispatcher> dispatcherProvider,
      Provider<RtcStateProvider> rtcStateProvider) {
    return new PrivateChatPlaybackFactory(playbackProvider, roomProvider, studentListProvider, dispatcherProvider, rtcStateProvider);
  }

  /**
   * Instance-taking overload. It passes its arguments straight to the constructor in the same
   * order, so swapping two parameters of different types would fail to compile rather than
   * silently misbind.
   */
  public static PlaybackPrivateChatProvider create(SyncVideoManager playback,
      RoomService roomApi, StudentListController studentListProvider,
      PrivateChatDispatcher dispatcher, RtcStateProvider rtcState) {
    return new PlaybackPrivateChatProvider(playback, roomApi, studentListProvider, dispatcher, rtcState);
  }
}
