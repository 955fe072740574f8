/*
 * Dagger factory that builds an ApertureRotateHandler by passing four provided dependencies
 * straight to its constructor. Unlike several factories here, nothing is injected after
 * construction.
 */
package com.edu.aperture;

import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.user.api.RoomUserController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ApertureRotateHandlerFactory implements Factory {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<RtcStateProvider> sessionProvider;

  private final Provider<RoomUserController> userProvider;

  private final Provider<RtcMessageSender> roomProvider;

  public static ApertureRotateHandlerFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<RoomUserController> userProvider, Provider<RtcMessageSender> roomProvider) {
    return new ApertureRotateHandlerFactory(fsmProvider, sessionProvider, userProvider, roomProvider);
  }

  /**
   * Lets callers build the handler from values they already hold, bypassing the providers. The
   * result is the same as from create().
   */
  public static ApertureRotateHandler newInstance(MultiFieldSubscriber fsm,
      RtcStateProvider session, RoomUserController user, RtcMessageSender room) {
    return new ApertureRotateHandler(fsm, session, user, room);
  }

  public ApertureRotateHandlerFactory(
      Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<RoomUserController> userProvider,
      Provider<RtcMessageSender> roomProvider) {
    this.fsmProvider = fsmProvider;
    this.sessionProvider = sessionProvider;
    this.userProvider = userProvider;
    this.roomProvider = roomProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * Each call fetches all four providers again, in argument order, and returns a new handler. This
   * class keeps no instance.
   */
  public ApertureRotateHandler create() {
    return newInstance(fsmProvider.get(), sessionProvider.get(), userProvider.get(), roomProvider.get());
  }
}
