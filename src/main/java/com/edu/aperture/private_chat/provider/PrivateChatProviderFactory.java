/*
 * Builds a MessagePrivateChatProvider for the live-message path from seven inputs: a room id
 * String, stream control, room service, room user controller, private-chat dispatcher, RTC message
 * sender and RTC state. The factory keeps all seven as Providers. Each get call resolves every one
 * of them and hands the values, in a fixed order, to the static create, which calls the
 * constructor. Nothing is cached, so two get calls produce two separate providers.
 */
package com.edu.aperture.private_chat.provider;

import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher;
import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.user.api.RoomUserController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivateChatProviderFactory implements Factory<MessagePrivateChatProvider> {
  /**
   * A plain String binding. Any Provider of String can be passed here, so the wiring must supply
   * the room id rather than some other string value.
   */
  private final Provider<String> roomIdProvider;

  private final Provider<RtcStreamController> streamProvider;

  private final Provider<RoomService> roomProvider;

  private final Provider<RoomUserController> userProvider;

  private final Provider<PrivateChatDispatcher> dispatcherProvider;

  private final Provider<RtcMessageSender> messageSenderProvider;

  private final Provider<RtcStateProvider> rtcStateProvider;

  public PrivateChatProviderFactory(Provider<String> roomIdProvider,
      Provider<RtcStreamController> streamProvider, Provider<RoomService> roomProvider,
      Provider<RoomUserController> userProvider,
      Provider<PrivateChatDispatcher> dispatcherProvider,
      Provider<RtcMessageSender> messageSenderProvider,
      Provider<RtcStateProvider> rtcStateProvider) {
    this.roomIdProvider = roomIdProvider;
    this.streamProvider = streamProvider;
    this.roomProvider = roomProvider;
    this.userProvider = userProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.messageSenderProvider = messageSenderProvider;
    this.rtcStateProvider = rtcStateProvider;
  }

  @Override
  public MessagePrivateChatProvider get() {
    // The seven lookups run left to right, from roomIdProvider to rtcStateProvider. If, for
    // example, the fourth lookup, userProvider, throws, the first three values have already been
    // obtained but are discarded, and no MessagePrivateChatProvider is created.
    return create(roomIdProvider.get(), streamProvider.get(), roomProvider.get(), userProvider.get(), dispatcherProvider.get(), messageSenderProvider.get(), rtcStateProvider.get());
  }

  /**
   * Only stores the seven providers in a new factory. Argument order here must match the
   * constructor fields, because get reads them back by field name.
   */
  public static PrivateChatProviderFactory create(Provider<String> roomIdProvider,
      Provider<RtcStreamController> streamProvider, Provider<RoomService> roomProvider,
      Provider<RoomUserController> userProvider,
      Provider<PrivateChatDispatcher> dispatcherProvider,
      Provider<RtcMessageSender> messageSenderProvider,
      Provider<RtcStateProvider> rtcStateProvider) {
    return new PrivateChatProviderFactory(roomIdProvider, streamProvider, roomProvider, userProvider, dispatcherProvider, messageSenderProvider, rtcStateProvider);
  }

  /**
   * Direct construction path. Arguments keep the constructor's order, so callers holding ready
   * instances can bypass Dagger's providers.
   */
  public static MessagePrivateChatProvider create(String roomId,
      RtcStreamController controller, RoomService roomApi, RoomUserController user,
      PrivateChatDispatcher dispatcher, RtcMessageSender messageSender,
      RtcStateProvider rtcState) {
    return new MessagePrivateChatProvider(roomId, controller, roomApi, user, dispatcher, messageSender, rtcState);
  }
}
