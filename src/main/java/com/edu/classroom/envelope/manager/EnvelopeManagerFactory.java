/*
 * Builds RoomEnvelopeManager objects from three providers kept since construction. On each get it
 * reads the app id, field subscriber and repository afresh and passes them to the static
 * constructor helper, so every call yields a new manager.
 */
package com.edu.classroom.envelope.manager;

import com.edu.classroom.envelope.api.EnvelopeRepository;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EnvelopeManagerFactory implements Factory<RoomEnvelopeManager> {
  private final Provider<String> appId;

  private final Provider<MultiFieldSubscriber> stateMachine;

  private final Provider<EnvelopeRepository> envelopeApi;

  @Override
  public RoomEnvelopeManager get() {
    // The providers are read on every call, in argument order, so a provider that builds new
    // objects gives each manager its own.
    return newEnvelopeManager(appId.get(), stateMachine.get(), envelopeApi.get());
  }

  public static EnvelopeManagerFactory create(Provider<String> appId,
      Provider<MultiFieldSubscriber> stateMachine, Provider<EnvelopeRepository> envelopeApi) {
    return new EnvelopeManagerFactory(appId, stateMachine, envelopeApi);
  }

  public static RoomEnvelopeManager newEnvelopeManager(String appId, MultiFieldSubscriber stateMachine,
      EnvelopeRepository envelopeApi) {
    return new RoomEnvelopeManager(appId, stateMachine, envelopeApi);
  }

  public EnvelopeManagerFactory(Provider<String> appId,
      Provider<MultiFieldSubscriber> stateMachine, Provider<EnvelopeRepository> envelopeApi) {
    this.appId = appId;
    this.stateMachine = stateMachine;
    this.envelopeApi = envelopeApi;
  }
}
