/*
 * Builds an AuthorizeManager from a token String and a MultiFieldSubscriber, each fetched from its
 * own Provider when building. Every get or newAuthorizer call makes a new manager, and the static
 * create and createAuthorizer skip the instance.
 */
package com.edu.classroom.authorize;

import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AuthorizeFactory implements Factory {
  private final Provider<String> tokenProvider;

  private final Provider<MultiFieldSubscriber> messageHandlerProvider;

  @Override
  public Object get() {
    return newAuthorizer();
  }

  public AuthorizeManager newAuthorizer() {
    // The token is read anew on every call, so if the token provider's value changes, managers
    // built before and after the change hold different tokens.
    return createAuthorizer(tokenProvider.get(), messageHandlerProvider.get());
  }

  public AuthorizeFactory(Provider<String> tokenProvider,
                          Provider<MultiFieldSubscriber> messageHandlerProvider) {
    this.tokenProvider = tokenProvider;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  public static AuthorizeManager createAuthorizer(String token,
                                                  MultiFieldSubscriber messageHandler) {
    return new AuthorizeManager(token, messageHandler);
  }

  public static AuthorizeFactory create(Provider<String> tokenProvider,
      Provider<MultiFieldSubscriber> messageHandlerProvider) {
    return new AuthorizeFactory(tokenProvider, messageHandlerProvider);
  }
}
