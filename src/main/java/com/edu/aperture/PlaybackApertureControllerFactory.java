/*
 * Builds PlaybackApertureController for Dagger from six providers. Four dependencies are passed to
 * the constructor. The PlaybackCallback and MessageFetcher are then set through
 * PlaybackApertureControllerMembersInjector. Each get() builds a new controller and asks each
 * provider once.
 */
package com.edu.aperture;

import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.message.MessageFetcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.user.api.StudentListController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackApertureControllerFactory implements Factory {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<RtcStateProvider> sessionProvider;

  private final Provider<StudentListController> userProvider;

  private final Provider<RtcMessageSender> roomProvider;

  private final Provider<PlaybackCallback> bindingProvider;

  private final Provider<MessageFetcher> messageProvider;

  /**
   * Arguments are handed on unchanged, in the same order the constructor below takes them.
   */
  public static PlaybackApertureControllerFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<StudentListController> userProvider, Provider<RtcMessageSender> roomProvider,
      Provider<PlaybackCallback> bindingProvider, Provider<MessageFetcher> messageProvider) {
    return new PlaybackApertureControllerFactory(fsmProvider, sessionProvider, userProvider, roomProvider, bindingProvider, messageProvider);
  }

  /**
   * Unlike create(), this leaves playerHandler and messageProvider as the constructor left them.
   */
  public static PlaybackApertureController newInstance(MultiFieldSubscriber fsm,
      RtcStateProvider session, StudentListController user, RtcMessageSender room) {
    return new PlaybackApertureController(fsm, session, user, room);
  }

  public PlaybackApertureControllerFactory(
      Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<StudentListController> userProvider,
      Provider<RtcMessageSender> roomProvider,
      Provider<PlaybackCallback> bindingProvider,
      Provider<MessageFetcher> messageProvider) {
    this.fsmProvider = fsmProvider;
    this.sessionProvider = sessionProvider;
    this.userProvider = userProvider;
    this.roomProvider = roomProvider;
    this.bindingProvider = bindingProvider;
    this.messageProvider = messageProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * Providers are read in a fixed order: fsm, session, user and room, then binding, then message.
   */
  public PlaybackApertureController create() {
    PlaybackApertureController instance = newInstance(fsmProvider.get(), sessionProvider.get(), userProvider.get(), roomProvider.get());
    // The fields are set after construction, so the controller's constructor cannot use the
    // callback or the fetcher.
    PlaybackApertureControllerMembersInjector.setBinding(instance, bindingProvider.get());
    PlaybackApertureControllerMembersInjector.setMessage(instance, messageProvider.get());
    return instance;
  }
}
