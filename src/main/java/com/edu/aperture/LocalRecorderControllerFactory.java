/*
 * Builds LocalRecorderController for Dagger. Only the MultiFieldSubscriber goes to the
 * constructor. AbstractMicFsmManagerMembersInjector then fills in the PlaybackCallback and
 * RtcMessageSender fields, which works because the controller is accepted where an
 * AbstractMicFsmManager is expected.
 */
package com.edu.aperture;

import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocalRecorderControllerFactory implements Factory {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<PlaybackCallback> bindingProvider;

  private final Provider<RtcMessageSender> roomProvider;

  public static LocalRecorderControllerFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<PlaybackCallback> bindingProvider,
      Provider<RtcMessageSender> roomProvider) {
    return new LocalRecorderControllerFactory(fsmProvider, bindingProvider, roomProvider);
  }

  /**
   * Returns a controller without the two fields that create() injects.
   */
  public static LocalRecorderController newInstance(MultiFieldSubscriber fsm) {
    return new LocalRecorderController(fsm);
  }

  public LocalRecorderControllerFactory(
      Provider<MultiFieldSubscriber> fsmProvider,
      Provider<PlaybackCallback> bindingProvider,
      Provider<RtcMessageSender> roomProvider) {
    this.fsmProvider = fsmProvider;
    this.bindingProvider = bindingProvider;
    this.roomProvider = roomProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  public LocalRecorderController create() {
    // The constructor runs before both setters, so it cannot rely on playerHandler or
    // messageMergeManager. Providers are read in the order fsm, binding, room.
    LocalRecorderController instance = newInstance(fsmProvider.get());
    AbstractMicFsmManagerMembersInjector.setBinding(instance, bindingProvider.get());
    AbstractMicFsmManagerMembersInjector.setRoom(instance, roomProvider.get());
    return instance;
  }
}
