/*
 * Supplies PlaybackMessageFetcher instances, each constructed with the ServiceCreator the provider
 * returns when get() is called. Nothing is cached here: every get() yields a new fetcher, and
 * newMessageFetcher offers the same construction without a provider.
 */
package com.edu.classroom.message.repo.fetcher;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageFetcherFactory implements Factory<PlaybackMessageFetcher> {
  private final Provider<ServiceCreator> networkProvider;

  @Override
  public PlaybackMessageFetcher get() {
    return provideMessageFetcher();
  }

  /**
   * Delegates to the static builder so both paths construct the fetcher the same way.
   */
  public PlaybackMessageFetcher provideMessageFetcher() {
    return newMessageFetcher(networkProvider.get());
  }

  public MessageFetcherFactory(Provider<ServiceCreator> networkProvider) {
    this.networkProvider = networkProvider;
  }

  public static PlaybackMessageFetcher newMessageFetcher(ServiceCreator serviceCreator) {
    return new PlaybackMessageFetcher(serviceCreator);
  }

  public static MessageFetcherFactory create(Provider<ServiceCreator> networkProvider) {
    return new MessageFetcherFactory(networkProvider);
  }
}
