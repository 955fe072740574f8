/*
 * Builds PlaybackEnvelopeManager objects from four providers kept since construction. On each get
 * it reads all four and hands their values to the static helper, which calls the manager's
 * constructor directly. Nothing is cached, so every get yields a distinct manager.
 */
package com.edu.classroom.envelope.manager;

import com.edu.classroom.envelope.api.EnvelopeRepository;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.playbacklistener.PlaybackCallback;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EnvelopeSessionFactory implements Factory<PlaybackEnvelopeManager> {
  private final Provider<String> appId;

  private final Provider<MultiFieldSubscriber> stateMachine;

  private final Provider<EnvelopeRepository> envelopeApi;

  /**
   * Supplies the PlaybackCallback passed as the manager's last constructor argument.
   */
  private final Provider<PlaybackCallback> sessionConfig;

  @Override
  public PlaybackEnvelopeManager get() {
    return newPlaybackEnvelopeManager(appId.get(), stateMachine.get(), envelopeApi.get(), sessionConfig.get());
  }

  public static EnvelopeSessionFactory create(Provider<String> appId,
      Provider<MultiFieldSubscriber> stateMachine, Provider<EnvelopeRepository> envelopeApi,
      Provider<PlaybackCallback> sessionConfig) {
    return new EnvelopeSessionFactory(appId, stateMachine, envelopeApi, sessionConfig);
  }

  /**
   * Callers that already hold the four values can use this without a factory; get routes through
   * it, so both paths build the manager the same way.
   */
  public static PlaybackEnvelopeManager newPlaybackEnvelopeManager(String appId,
      MultiFieldSubscriber stateMachine, EnvelopeRepository envelopeApi,
      PlaybackCallback sessionConfig) {
    return new PlaybackEnvelopeManager(appId, stateMachine, envelopeApi, sessionConfig);
  }

  public EnvelopeSessionFactory(Provider<String> appId,
      Provider<MultiFieldSubscriber> stateMachine, Provider<EnvelopeRepository> envelopeApi,
      Provider<PlaybackCallback> sessionConfig) {
    this.appId = appId;
    this.stateMachine = stateMachine;
    this.envelopeApi = envelopeApi;
    this.sessionConfig = sessionConfig;
  }
}
