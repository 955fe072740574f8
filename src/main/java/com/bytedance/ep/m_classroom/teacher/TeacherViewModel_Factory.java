/*
 * Builds TeacherScreenShareViewModel instances for Dagger in two steps. First the constructor
 * receives a RoomService, a LocalMediaController and an RtcStateProvider. Then the
 * RtcStreamController is set as a field through TeacherViewModelMembersInjector. create stores the
 * four providers, and get pulls fresh values from them on each call. Before doing their own work,
 * get, newInstance and create each let PatchProxy take over the call and return its result when a
 * redirect applies.
 */
package com.bytedance.ep.m_classroom.teacher;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.LocalMediaController;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.room.RoomService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TeacherViewModel_Factory implements Factory<TeacherScreenShareViewModel> {

  public static ChangeQuickRedirect changeQuickRedirect;
  private final Provider<RoomService> roomProvider;

  /**
   * The field names do not match the types: sceneProvider supplies the LocalMediaController and
   * contextProvider supplies the RtcStateProvider, in that constructor order.
   */
  private final Provider<LocalMediaController> sceneProvider;

  private final Provider<RtcStateProvider> contextProvider;

  private final Provider<RtcStreamController> rtcProvider;

  @java.lang.Override
  public TeacherScreenShareViewModel get() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10246);
    if (proxy.isSupported) {
      return (TeacherScreenShareViewModel) proxy.result;
    }
    TeacherScreenShareViewModel instance = newInstance(roomProvider.get(), sceneProvider.get(), contextProvider.get());
    // Field injection follows construction, so this factory has not yet set validStreamManager
    // while the view model's constructor runs.
    TeacherViewModelMembersInjector.injectController(instance, rtcProvider.get());
    return instance;
  }

  /**
   * Only the constructor arguments pass through here. A caller that uses newInstance directly must
   * also call injectController itself to get what get returns.
   */
  public static TeacherScreenShareViewModel newInstance(RoomService room, LocalMediaController scene, RtcStateProvider context) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{room,scene,context}, null, changeQuickRedirect, true, 10245);
    if (proxy.isSupported) {
      return (TeacherScreenShareViewModel) proxy.result;
    }
    return new TeacherScreenShareViewModel(room,scene,context);
  }

  public TeacherViewModel_Factory(Provider<RoomService> roomProvider, Provider<LocalMediaController> sceneProvider, Provider<RtcStateProvider> contextProvider, Provider<RtcStreamController> rtcProvider) {
    this.roomProvider = roomProvider;
    this.sceneProvider = sceneProvider;
    this.contextProvider = contextProvider;
    this.rtcProvider = rtcProvider;
  }

  public static TeacherViewModel_Factory create(Provider<RoomService> roomProvider,
      Provider<LocalMediaController> sceneProvider, Provider<RtcStateProvider> contextProvider,
      Provider<RtcStreamController> rtcProvider) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomProvider,sceneProvider,contextProvider,rtcProvider}, null, changeQuickRedirect, true, 10247);
    if (proxy.isSupported) {
      return (TeacherViewModel_Factory) proxy.result;
    }
    return new TeacherViewModel_Factory(roomProvider, sceneProvider, contextProvider, rtcProvider);
  }
}
