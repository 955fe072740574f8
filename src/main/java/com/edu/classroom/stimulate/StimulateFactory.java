/*
 * Builds StimulateManager objects for Dagger from a MessageDispatcher and a session id. The two
 * providers are stored at construction and read on each get() call. Their values go to
 * newInstance, which forwards them to the StimulateManager constructor.
 */
package com.edu.classroom.stimulate;

import com.edu.classroom.message.MessageDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StimulateFactory implements Factory<StimulateManager> {
  private final Provider<MessageDispatcher> messageProvider;

  private final Provider<String> sessionIdProvider;

  @Override
  public StimulateManager get() {
    // The dispatcher comes first and the session id second here. This is the reverse of the
    // sign-in factories, so the argument order must match the StimulateManager constructor.
    return newInstance(messageProvider.get(), sessionIdProvider.get());
  }

  public StimulateFactory(Provider<MessageDispatcher> messageProvider,
      Provider<String> sessionIdProvider) {
    this.messageProvider = messageProvider;
    this.sessionIdProvider = sessionIdProvider;
  }

  /**
   * Each call constructs a new StimulateManager.
   */
  public static StimulateManager newInstance(MessageDispatcher message, String sessionId) {
    return new StimulateManager(message, sessionId);
  }

  public static StimulateFactory create(Provider<MessageDispatcher> messageProvider,
      Provider<String> sessionIdProvider) {
    return new StimulateFactory(messageProvider, sessionIdProvider);
  }
}
