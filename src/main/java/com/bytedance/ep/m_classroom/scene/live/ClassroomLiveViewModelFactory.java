/*
 * Builds ClassroomLiveViewModel instances for dependency injection from a provider of RoomService.
 * get pulls a RoomService from the provider on each call and hands it to newInstance, which runs
 * the view-model constructor; create wraps a provider in a new factory. Each of get, newInstance
 * and create first asks PatchProxy for a replacement result and returns that result, cast to the
 * method's return type, when isSupported is set.
 */
package com.bytedance.ep.m_classroom.scene.live;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.room.RoomService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassroomLiveViewModelFactory implements Factory<ClassroomLiveViewModel> {
  /**
   * Passed to every PatchProxy.proxy call in this class.
   */
  public static ChangeQuickRedirect quickRedirect;

  private final Provider<RoomService> roomManagerProvider;

  public ClassroomLiveViewModelFactory(Provider<RoomService> roomManagerProvider) {
    this.roomManagerProvider = roomManagerProvider;
  }

  @Override
  public ClassroomLiveViewModel get() {

    // The instance method passes this and false; the static methods below pass null and true.
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, quickRedirect, false, 9268);
    if (proxyResult.isSupported) {
      return (ClassroomLiveViewModel)proxyResult.result;
    }
    // No view model is cached, so every get call builds a new one.
    return newInstance(roomManagerProvider.get());
  }

  public static ClassroomLiveViewModel newInstance(RoomService roomManager) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { roomManager }, null, quickRedirect, true, 9267);
    if (proxyResult.isSupported) {
      return (ClassroomLiveViewModel)proxyResult.result;
    }
    return new ClassroomLiveViewModel(roomManager);
  }

  public static ClassroomLiveViewModelFactory create(
      Provider<RoomService> roomManagerProvider) {

    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { roomManagerProvider }, null, quickRedirect, true, 9269);
    if (proxyResult.isSupported) {
      return (ClassroomLiveViewModelFactory)proxyResult.result;
    }
    return new ClassroomLiveViewModelFactory(roomManagerProvider);
  }
}
