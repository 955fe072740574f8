/*
 * Builds PlaybackMicFsmManager for Dagger. The MultiFieldSubscriber is its only constructor
 * argument. The PlaybackCallback and RtcMessageSender are then set through
 * AbstractMicFsmManagerMembersInjector, which takes the manager as an AbstractMicFsmManager.
 */
package com.edu.aperture;

import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackMicFsmManagerFactory implements Factory {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<PlaybackCallback> bindingProvider;

  private final Provider<RtcMessageSender> roomProvider;

  public static PlaybackMicFsmManagerFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<PlaybackCallback> bindingProvider,
      Provider<RtcMessageSender> roomProvider) {
    return new PlaybackMicFsmManagerFactory(fsmProvider, bindingProvider, roomProvider);
  }

  /**
   * Returns a manager without the playerHandler and messageMergeManager values that create() adds.
   */
  public static PlaybackMicFsmManager newInstance(MultiFieldSubscriber fsm) {
    return new PlaybackMicFsmManager(fsm);
  }

  public PlaybackMicFsmManagerFactory(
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

  public PlaybackMicFsmManager create() {
    // The setters run after the constructor, so the constructor cannot depend on either injected
    // field. Each call yields a new manager.
    PlaybackMicFsmManager instance = newInstance(fsmProvider.get());
    AbstractMicFsmManagerMembersInjector.setBinding(instance, bindingProvider.get());
    AbstractMicFsmManagerMembersInjector.setRoom(instance, roomProvider.get());
    return instance;
  }
}
