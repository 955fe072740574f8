/*
 * Builds ClassroomPlaybackViewModel instances from two providers, one for RoomService and one for
 * SyncVideoManager. get reads both providers and passes their values to newInstance, which runs
 * the two-argument constructor; create wraps both providers in a new factory. Each of get,
 * newInstance and create first asks PatchProxy for a result and returns it when isSupported is
 * set, skipping the normal construction.
 */
package com.bytedance.ep.m_classroom.scene.playback;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.playback.SyncVideoManager;
import com.edu.classroom.room.RoomService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassroomPlaybackViewModelFactory implements Factory<ClassroomPlaybackViewModel> {
  public static ChangeQuickRedirect quickRedirect;

  private final Provider<RoomService> roomManagerProvider;

  /**
   * Supplies the SyncVideoManager that becomes the view model's second constructor argument.
   */
  private final Provider<SyncVideoManager> playbackControllerProvider;

  public ClassroomPlaybackViewModelFactory(Provider<RoomService> roomManagerProvider,
      Provider<SyncVideoManager> playbackControllerProvider) {
    this.roomManagerProvider = roomManagerProvider;
    this.playbackControllerProvider = playbackControllerProvider;
  }

  @Override
  public ClassroomPlaybackViewModel get() {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 9448);
    if (proxyResult.isSupported) {
      return (ClassroomPlaybackViewModel)proxyResult.result;
    }
    // Both providers are queried on every get, room service first, and nothing is cached, so each
    // call yields a new view model built from whatever the providers return at that moment.
    return newInstance(roomManagerProvider.get(), playbackControllerProvider.get());
  }

  public static ClassroomPlaybackViewModel newInstance(RoomService roomManager,
      SyncVideoManager playbackController) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { roomManager, playbackController }, null, quickRedirect, true, 9449);
    if (proxyResult.isSupported) {
      return (ClassroomPlaybackViewModel)proxyResult.result;
    }
    // Argument order matters: room service first, then the playback controller.
    return new ClassroomPlaybackViewModel(roomManager, playbackController);
  }

  /**
   * The static create mirrors the constructor but checks PatchProxy first, so it can return a
   * different factory object.
   */
  public static ClassroomPlaybackViewModelFactory create(
      Provider<RoomService> roomManagerProvider,
      Provider<SyncVideoManager> playbackControllerProvider) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { roomManagerProvider, playbackControllerProvider }, null, quickRedirect, true, 9447);
    if (proxyResult.isSupported) {
      return (ClassroomPlaybackViewModelFactory)proxyResult.result;
    }
    return new ClassroomPlaybackViewModelFactory(roomManagerProvider, playbackControllerProvider);
  }
}
