/*
 * Produces a SpectatorStateManagerImpl from an FsmMarker and an RtcMessageSender. The factory
 * holds both as Providers. Each get resolves the marker first and then the sender, and builds a
 * new manager.
 */
package com.edu.aperture.spectator;

import com.edu.classroom.RtcMessageSender;
import com.edu.classroom.message.fsm.FsmMarker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SpectatorFactory implements Factory<SpectatorStateManagerImpl> {
  private final Provider<FsmMarker> messageProvider;

  private final Provider<RtcMessageSender> senderProvider;

  public SpectatorFactory(Provider<FsmMarker> messageProvider,
      Provider<RtcMessageSender> senderProvider) {
    this.messageProvider = messageProvider;
    this.senderProvider = senderProvider;
  }

  @Override
  public SpectatorStateManagerImpl get() {
    // If the FsmMarker lookup throws, the sender provider is never called and no manager is
    // produced.
    return create(messageProvider.get(), senderProvider.get());
  }

  public static SpectatorFactory create(Provider<FsmMarker> messageProvider,
      Provider<RtcMessageSender> senderProvider) {
    return new SpectatorFactory(messageProvider, senderProvider);
  }

  /**
   * Builds the manager from ready instances. The marker goes first and the sender second, matching
   * the constructor.
   */
  public static SpectatorStateManagerImpl create(FsmMarker fsmMarkerApi,
      RtcMessageSender sender) {
    return new SpectatorStateManagerImpl(fsmMarkerApi, sender);
  }
}
