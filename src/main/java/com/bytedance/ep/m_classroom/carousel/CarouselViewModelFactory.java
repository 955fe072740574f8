/*
 * Dagger factory for CarouselController that combines constructor injection with field injection.
 * The constructor and create() only store the four providers, and no dependency is resolved until
 * get() runs. get() pulls three dependencies, builds the controller through newInstance, then
 * passes the new instance to CarouselViewModelMembersInjector, which fills userInfoManager from
 * the fourth provider. Each public method first consults PatchProxy and, when the result is
 * supported, returns that result in place of its normal body.
 */
package com.bytedance.ep.m_classroom.carousel;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.MicSeatController;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CarouselViewModelFactory implements Factory<CarouselController> {
  /**
   * Shared static slot handed to every PatchProxy.proxy call below.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final Provider<MicSeatController> roomProvider;

  private final Provider<PlaybackCallback> configProvider;

  private final Provider<RtcStateProvider> sessionProvider;

  private final Provider<StudentListController> userInfoManagerProvider;

  public CarouselViewModelFactory(Provider<MicSeatController> roomProvider,
      Provider<PlaybackCallback> configProvider, Provider<RtcStateProvider> sessionProvider,
      Provider<StudentListController> userInfoManagerProvider) {
    this.roomProvider = roomProvider;
    this.configProvider = configProvider;
    this.sessionProvider = sessionProvider;
    this.userInfoManagerProvider = userInfoManagerProvider;
  }

  @Override
  public CarouselController get() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7008);
    if (result.isSupported) {
      return (CarouselController) result.result;
    }
    // Providers are read in argument order. newInstance on its own returns a controller whose
    // userInfoManager has not been set yet.
    CarouselController instance = newInstance(roomProvider.get(), configProvider.get(), sessionProvider.get());
    // Must run after construction, because it writes a field on the object just built; skipping it
    // leaves userInfoManager unassigned.
    CarouselViewModelMembersInjector.injectUserInfoManager(instance, userInfoManagerProvider.get());
    return instance;
  }

  public static CarouselViewModelFactory create(Provider<MicSeatController> roomProvider,
      Provider<PlaybackCallback> configProvider, Provider<RtcStateProvider> sessionProvider,
      Provider<StudentListController> userInfoManagerProvider) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{roomProvider, configProvider, sessionProvider, userInfoManagerProvider}, null, changeQuickRedirect, true, 7009);
    if (result.isSupported) {
      return (CarouselViewModelFactory) result.result;
    }
    return new CarouselViewModelFactory(roomProvider, configProvider, sessionProvider, userInfoManagerProvider);
  }

  public static CarouselController newInstance(MicSeatController room,
      PlaybackCallback config, RtcStateProvider session) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{room, config, session}, null, changeQuickRedirect, true, 7007);
    if (result.isSupported) {
      return (CarouselController) result.result;
    }
    return new CarouselController(room, config, session);
  }
}
