/*
 * Builds ApertureLinkMicManager for Dagger from eight providers. Six dependencies go through the
 * constructor. The PlaybackCallback and RtcMessageSender are then written into fields through
 * AbstractMicFsmManagerMembersInjector, which accepts the manager as an AbstractMicFsmManager.
 * Nothing is cached here, so every get() yields a fresh manager and asks each provider once.
 */
package com.edu.aperture;

import com.edu.classroom.DualStreamProvider;
import com.edu.classroom.EquipLinkController;
import com.edu.classroom.RoomVolumeController;
import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.rtc.api.RtcApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApertureLinkMicManagerFactory implements Factory {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<RtcStateProvider> sessionProvider;

  private final Provider<DualStreamProvider> controllerProvider;

  private final Provider<EquipLinkController> helperProvider;

  private final Provider<RtcApi> rtcProvider;

  private final Provider<RoomVolumeController> keyProvider;

  private final Provider<PlaybackCallback> bindingProvider;

  private final Provider<RtcMessageSender> roomProvider;

  /**
   * Static entry point that stores the eight providers unchanged and in the same order, with no
   * null checks.
   */
  public static ApertureLinkMicManagerFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<DualStreamProvider> controllerProvider, Provider<EquipLinkController> helperProvider,
      Provider<RtcApi> rtcProvider, Provider<RoomVolumeController> keyProvider,
      Provider<PlaybackCallback> bindingProvider, Provider<RtcMessageSender> roomProvider) {
    return new ApertureLinkMicManagerFactory(fsmProvider, sessionProvider, controllerProvider, helperProvider, rtcProvider, keyProvider, bindingProvider, roomProvider);
  }

  /**
   * Constructor-only path: the returned manager lacks the playerHandler and messageMergeManager
   * values that create() sets afterwards.
   */
  public static ApertureLinkMicManager newInstance(MultiFieldSubscriber fsm,
      RtcStateProvider session, DualStreamProvider controller, EquipLinkController helper,
      RtcApi rtc, RoomVolumeController key) {
    return new ApertureLinkMicManager(fsm, session, controller, helper, rtc, key);
  }

  public ApertureLinkMicManagerFactory(
      Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<DualStreamProvider> controllerProvider,
      Provider<EquipLinkController> helperProvider,
      Provider<RtcApi> rtcProvider,
      Provider<RoomVolumeController> keyProvider,
      Provider<PlaybackCallback> bindingProvider,
      Provider<RtcMessageSender> roomProvider) {
    this.fsmProvider = fsmProvider;
    this.sessionProvider = sessionProvider;
    this.controllerProvider = controllerProvider;
    this.helperProvider = helperProvider;
    this.rtcProvider = rtcProvider;
    this.keyProvider = keyProvider;
    this.bindingProvider = bindingProvider;
    this.roomProvider = roomProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * Providers are called in a fixed order: the six constructor arguments from left to right, then
   * binding, then room.
   */
  public ApertureLinkMicManager create() {
    ApertureLinkMicManager instance = newInstance(fsmProvider.get(), sessionProvider.get(), controllerProvider.get(), helperProvider.get(), rtcProvider.get(), keyProvider.get());
    // The two fields are set only after the constructor returns, so code inside the
    // ApertureLinkMicManager constructor does not yet see these values.
    AbstractMicFsmManagerMembersInjector.setBinding(instance, bindingProvider.get());
    AbstractMicFsmManagerMembersInjector.setRoom(instance, roomProvider.get());
    return instance;
  }
}
