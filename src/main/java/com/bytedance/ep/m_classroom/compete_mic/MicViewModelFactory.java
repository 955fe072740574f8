/*
 * Dagger factory for CompeteMicController, built entirely through constructor injection from eight
 * providers. The constructor and create() only store the providers. get() resolves all eight in
 * one pass and forwards them by position to newInstance, which calls the CompeteMicController
 * constructor in the same order. Every public method first calls PatchProxy.proxy and, if the
 * result is supported, returns it in place of the normal body. The mic apply and mic link
 * fragments receive this controller type through their ViewModelFactory fields.
 */
package com.bytedance.ep.m_classroom.compete_mic;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.EquipLinkController;
import com.edu.classroom.OnMicController;
import com.edu.classroom.RoomVolumeController;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.core.Scene;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MicViewModelFactory implements Factory<CompeteMicController> {
  /**
   * Static slot passed as the redirect argument to each PatchProxy.proxy call in this class.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<Scene> sceneProvider;

  private final Provider<OnMicController> classroomProvider;

  private final Provider<RoomService> roomProvider;

  private final Provider<EquipLinkController> sessionProvider;

  private final Provider<PlaybackCallback> configProvider;

  private final Provider<StudentListController> userInfoManagerProvider;

  private final Provider<RtcStateProvider> sessionInfoProvider;

  private final Provider<RoomVolumeController> callbackProvider;

  /**
   * The parameter order here, in create() and in newInstance must stay aligned. All eight
   * parameter types differ, so a reorder that misses one call site fails to compile rather than
   * silently swapping values.
   */
  public MicViewModelFactory(Provider<Scene> sceneProvider,
      Provider<OnMicController> classroomProvider, Provider<RoomService> roomProvider,
      Provider<EquipLinkController> sessionProvider, Provider<PlaybackCallback> configProvider,
      Provider<StudentListController> userInfoManagerProvider, Provider<RtcStateProvider> sessionInfoProvider,
      Provider<RoomVolumeController> callbackProvider) {
    this.sceneProvider = sceneProvider;
    this.classroomProvider = classroomProvider;
    this.roomProvider = roomProvider;
    this.sessionProvider = sessionProvider;
    this.configProvider = configProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
    this.sessionInfoProvider = sessionInfoProvider;
    this.callbackProvider = callbackProvider;
  }

  @Override
  public CompeteMicController get() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7247);
    if (result.isSupported) {
      return (CompeteMicController) result.result;
    }
    // Each provider's get() is called exactly once per factory get(), from left to right. Any side
    // effects of resolving them therefore happen in this order, with scene first and callback
    // last.
    return newInstance(sceneProvider.get(), classroomProvider.get(), roomProvider.get(), sessionProvider.get(), configProvider.get(), userInfoManagerProvider.get(), sessionInfoProvider.get(), callbackProvider.get());
  }

  public static MicViewModelFactory create(Provider<Scene> sceneProvider,
      Provider<OnMicController> classroomProvider, Provider<RoomService> roomProvider,
      Provider<EquipLinkController> sessionProvider, Provider<PlaybackCallback> configProvider,
      Provider<StudentListController> userInfoManagerProvider, Provider<RtcStateProvider> sessionInfoProvider,
      Provider<RoomVolumeController> callbackProvider) {
    // The argument array mirrors the parameter list. As in the other static method here, null and
    // true are passed where the instance method get() passes this and false.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{sceneProvider, classroomProvider, roomProvider, sessionProvider, configProvider, userInfoManagerProvider, sessionInfoProvider, callbackProvider}, null, changeQuickRedirect, true,
        7249);
    if (result.isSupported) {
      return (MicViewModelFactory) result.result;
    }
    return new MicViewModelFactory(sceneProvider, classroomProvider, roomProvider, sessionProvider, configProvider, userInfoManagerProvider, sessionInfoProvider, callbackProvider);
  }

  public static CompeteMicController newInstance(Scene scene, OnMicController classroom,
      RoomService room, EquipLinkController session, PlaybackCallback config,
      StudentListController userInfoManager, RtcStateProvider sessionInfo,
      RoomVolumeController callback) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{scene, classroom, room, session, config, userInfoManager, sessionInfo, callback}, null, changeQuickRedirect, true, 7248);
    if (result.isSupported) {
      return (CompeteMicController) result.result;
    }
    // Builds the controller directly from already-resolved values; no provider is involved on this
    // path.
    return new CompeteMicController(scene, classroom, room, session, config, userInfoManager, sessionInfo, callback);
  }
}
