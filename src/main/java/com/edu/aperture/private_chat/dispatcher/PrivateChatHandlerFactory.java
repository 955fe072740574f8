/*
 * Builds an FsmPrivateChatDispatcher around a MultiFieldSubscriber. The factory stores the
 * subscriber's Provider unresolved and calls it again on every get. Each dispatcher therefore
 * receives whatever that provider returns at that moment.
 */
package com.edu.aperture.private_chat.dispatcher;

import com.edu.classroom.message.fsm.MultiFieldSubscriber;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivateChatHandlerFactory implements Factory<FsmPrivateChatDispatcher> {
  private final Provider<MultiFieldSubscriber> subscriberProvider;

  public PrivateChatHandlerFactory(Provider<MultiFieldSubscriber> subscriberProvider) {
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public FsmPrivateChatDispatcher get() {
    // The subscriber is looked up here, not in the constructor, so creating the factory never
    // triggers subscriber creation.
    return create(subscriberProvider.get());
  }

  public static PrivateChatHandlerFactory create(
      Provider<MultiFieldSubscriber> subscriberProvider) {
    return new PrivateChatHandlerFactory(subscriberProvider);
  }

  /**
   * Overloaded with the Provider version by parameter type. It builds the dispatcher directly for
   * callers that already hold a subscriber.
   */
  public static FsmPrivateChatDispatcher create(MultiFieldSubscriber subscriber) {
    return new FsmPrivateChatDispatcher(subscriber);
  }
}
