/*
 * Builds StageRotateHandler for Dagger. Four providers feed the constructor, and a fifth supplies
 * an RtcApi that StageRotateHandlerMembersInjector writes into rtcManager after construction. Each
 * get() asks all five providers once and returns a new handler.
 */
package com.edu.aperture;

import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.rtc.api.RtcApi;
import com.edu.classroom.user.api.RoomUserController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StageRotateHandlerFactory implements Factory {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<RtcStateProvider> sessionProvider;

  private final Provider<RoomUserController> userProvider;

  private final Provider<RtcMessageSender> roomProvider;

  /**
   * This is not a constructor argument. It is used only by the setter that runs after
   * construction.
   */
  private final Provider<RtcApi> rtcProvider;

  /**
   * Takes the same constructor argument types as ApertureRotateHandlerFactory.newInstance, but the
   * result lacks rtcManager until setRtcService is applied.
   */
  public static StageRotateHandler newInstance(MultiFieldSubscriber fsm,
      RtcStateProvider session, RoomUserController user, RtcMessageSender room) {
    return new StageRotateHandler(fsm, session, user, room);
  }

  public static StageRotateHandlerFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<RoomUserController> userProvider, Provider<RtcMessageSender> roomProvider,
      Provider<RtcApi> rtcProvider) {
    return new StageRotateHandlerFactory(fsmProvider, sessionProvider, userProvider, roomProvider, rtcProvider);
  }

  public StageRotateHandlerFactory(
      Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<RoomUserController> userProvider,
      Provider<RtcMessageSender> roomProvider,
      Provider<RtcApi> rtcProvider) {
    this.fsmProvider = fsmProvider;
    this.sessionProvider = sessionProvider;
    this.userProvider = userProvider;
    this.roomProvider = roomProvider;
    this.rtcProvider = rtcProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public StageRotateHandler create() {
    // The RtcApi is set after the constructor returns, so the constructor cannot use rtcManager.
    StageRotateHandler instance = newInstance(fsmProvider.get(), sessionProvider.get(), userProvider.get(), roomProvider.get());
    StageRotateHandlerMembersInjector.setRtcService(instance, rtcProvider.get());
    return instance;
  }
}
