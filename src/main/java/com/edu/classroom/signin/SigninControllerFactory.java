/*
 * Builds PlaybackSignIn objects for Dagger. The four Provider fields are stored once, when the
 * factory is made. Each get() call then pulls one value from every provider and hands them, in a
 * fixed order, to newInstance. newInstance calls the PlaybackSignIn constructor. The create method
 * and the public constructor are two equal ways to obtain the factory.
 */
package com.edu.classroom.signin;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.signin.api.SignInRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SigninControllerFactory implements Factory<PlaybackSignIn> {
  private final Provider<String> sessionIdProvider;

  private final Provider<SignInRepository> apiProvider;

  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<MessageDispatcher> messageProvider;

  @Override
  public PlaybackSignIn get() {
    return newInstance(sessionIdProvider.get(), apiProvider.get(), fsmProvider.get(), messageProvider.get());
  }

  /**
   * This can be called directly when the four values are already at hand, with no providers
   * involved.
   */
  public static PlaybackSignIn newInstance(String sessionId, SignInRepository api,
      MultiFieldSubscriber fsm, MessageDispatcher message) {
    return new PlaybackSignIn(sessionId, api, fsm, message);
  }

  public SigninControllerFactory(Provider<String> sessionIdProvider,
      Provider<SignInRepository> apiProvider, Provider<MultiFieldSubscriber> fsmProvider,
      Provider<MessageDispatcher> messageProvider) {
    this.sessionIdProvider = sessionIdProvider;
    this.apiProvider = apiProvider;
    this.fsmProvider = fsmProvider;
    this.messageProvider = messageProvider;
  }

  public static SigninControllerFactory create(Provider<String> sessionIdProvider,
      Provider<SignInRepository> apiProvider, Provider<MultiFieldSubscriber> fsmProvider,
      Provider<MessageDispatcher> messageProvider) {
    return new SigninControllerFactory(sessionIdProvider, apiProvider, fsmProvider, messageProvider);
  }
}
