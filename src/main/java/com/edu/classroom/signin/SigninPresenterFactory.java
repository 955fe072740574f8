/*
 * Builds LiveSignIn objects for Dagger. The stored providers supply a session id, a
 * SignInRepository, a MultiFieldSubscriber and a MessageDispatcher on every get() call.
 * newInstance passes them, in that order, to the LiveSignIn constructor. The create method and the
 * public constructor both just store the providers.
 */
package com.edu.classroom.signin;

import com.edu.classroom.message.MessageDispatcher;
import com.edu.classroom.message.fsm.MultiFieldSubscriber;
import com.edu.classroom.signin.api.SignInRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SigninPresenterFactory implements Factory<LiveSignIn> {
  private final Provider<String> sessionIdProvider;

  private final Provider<SignInRepository> apiProvider;

  private final Provider<MultiFieldSubscriber> fsmProvider;

  private final Provider<MessageDispatcher> messageProvider;

  @Override
  public LiveSignIn get() {
    return newInstance(sessionIdProvider.get(), apiProvider.get(), fsmProvider.get(), messageProvider.get());
  }

  /**
   * This can be called directly when the four values already exist, skipping the providers.
   */
  public static LiveSignIn newInstance(String sessionId, SignInRepository api,
      MultiFieldSubscriber fsm, MessageDispatcher message) {
    return new LiveSignIn(sessionId, api, fsm, message);
  }

  public SigninPresenterFactory(Provider<String> sessionIdProvider,
      Provider<SignInRepository> apiProvider, Provider<MultiFieldSubscriber> fsmProvider,
      Provider<MessageDispatcher> messageProvider) {
    this.sessionIdProvider = sessionIdProvider;
    this.apiProvider = apiProvider;
    this.fsmProvider = fsmProvider;
    this.messageProvider = messageProvider;
  }

  public static SigninPresenterFactory create(Provider<String> sessionIdProvider,
      Provider<SignInRepository> apiProvider, Provider<MultiFieldSubscriber> fsmProvider,
      Provider<MessageDispatcher> messageProvider) {
    return new SigninPresenterFactory(sessionIdProvider, apiProvider, fsmProvider, messageProvider);
  }
}
