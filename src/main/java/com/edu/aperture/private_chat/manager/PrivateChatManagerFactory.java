/*
 * Creates a PrivateChatManager from a String token and a PrivateChatTarget. Both values come from
 * Providers held by the factory. Each get call resolves both providers again and constructs a new
 * manager, so no manager is cached here.
 */
package com.edu.aperture.private_chat.manager;

import com.edu.classroom.private_chat.PrivateChatTarget;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivateChatManagerFactory implements Factory<PrivateChatManager> {
  private final Provider<String> tokenProvider;

  private final Provider<PrivateChatTarget> privateChatProvider;

  public PrivateChatManagerFactory(Provider<String> tokenProvider,
      Provider<PrivateChatTarget> privateChatProvider) {
    this.tokenProvider = tokenProvider;
    this.privateChatProvider = privateChatProvider;
  }

  @Override
  public PrivateChatManager get() {
    // Java evaluates arguments left to right, so tokenProvider is called before
    // privateChatProvider. If the token lookup throws, the target provider is never called and no
    // manager is built.
    return create(tokenProvider.get(), privateChatProvider.get());
  }

  public static PrivateChatManagerFactory create(Provider<String> tokenProvider,
      Provider<PrivateChatTarget> privateChatProvider) {
    return new PrivateChatManagerFactory(tokenProvider, privateChatProvider);
  }

  /**
   * Plain construction path that skips the Providers entirely. It is useful when both the token
   * and the target are already at hand.
   */
  public static PrivateChatManager create(String token, PrivateChatTarget privateChat) {
    return new PrivateChatManager(token, privateChat);
  }
}
