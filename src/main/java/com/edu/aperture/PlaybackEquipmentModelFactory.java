/*
 * Builds PlaybackEquipmentModel for Dagger. The subscriber, stream controller and state provider
 * go to the constructor. The PlaybackCallback is written afterwards through
 * PlaybackEquipmentModelMembersInjector. A new model is made on each get() call, and nothing is
 * cached.
 */
package com.edu.aperture;

import com.edu.classroom.RtcStateProvider;
import com.edu.classroom.RtcStreamController;
import com.edu.classroom.playbacklistener.PlaybackCallback;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlaybackEquipmentModelFactory implements Factory {
  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<RtcStreamController> infoProvider;

  private final Provider<RtcStateProvider> sessionProvider;

  private final Provider<PlaybackCallback> bindingProvider;

  public static PlaybackEquipmentModelFactory create(Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStreamController> infoProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<PlaybackCallback> bindingProvider) {
    return new PlaybackEquipmentModelFactory(fsmProvider, infoProvider, sessionProvider, bindingProvider);
  }

  /**
   * Returns a model whose playerHandler has not been set by this class.
   */
  public static PlaybackEquipmentModel newInstance(MultiFieldSubscriber fsm,
      RtcStreamController info, RtcStateProvider session) {
    return new PlaybackEquipmentModel(fsm, info, session);
  }

  public PlaybackEquipmentModelFactory(
      Provider<MultiFieldSubscriber> fsmProvider,
      Provider<RtcStreamController> infoProvider,
      Provider<RtcStateProvider> sessionProvider,
      Provider<PlaybackCallback> bindingProvider) {
    this.fsmProvider = fsmProvider;
    this.infoProvider = infoProvider;
    this.sessionProvider = sessionProvider;
    this.bindingProvider = bindingProvider;
  }

  @Override
  public Object get() {
    return create();
  }

  /**
   * Each build makes four provider calls, in the order fsm, info, session, binding.
   */
  public PlaybackEquipmentModel create() {
    PlaybackEquipmentModel instance = newInstance(fsmProvider.get(), infoProvider.get(), sessionProvider.get());
    // Injection happens after construction, so the model's constructor cannot read playerHandler.
    PlaybackEquipmentModelMembersInjector.setBinding(instance, bindingProvider.get());
    return instance;
  }
}
