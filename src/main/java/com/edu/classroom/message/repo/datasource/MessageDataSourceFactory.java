/*
 * Builds a PlaybackMessageDataSourceImpl for injection from eight providers, following the Dagger
 * Factory contract. The two strings and the PlaybackMessageFetcher go through the constructor. The
 * other five dependencies are then written into fields by the static helpers in
 * MessageDataSourceInjector. Every call to get() constructs a new object and calls each provider's
 * get() once, so whether collaborators are shared depends on what the providers return.
 * newDataSource and create let callers build an instance or a factory without going through get().
 */
package com.edu.classroom.message.repo.datasource;

import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.message.ChannelMessageListener;
import com.edu.classroom.message.repo.dao.MessageDao;
import com.edu.classroom.message.repo.dao.PlaybackInfoDao;
import com.edu.classroom.message.repo.fetcher.PlaybackMessageFetcher;
import com.edu.classroom.message.repo.fetcher.RoomMessageFetcher;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class MessageDataSourceFactory implements Factory<PlaybackMessageDataSourceImpl> {
  /**
   * The first two providers both yield String and are told apart only by position, so the id must
   * come before the token in the constructor and in create, or they are silently swapped.
   */
  private final Provider<String> idProvider;

  private final Provider<String> tokenProvider;

  private final Provider<PlaybackMessageFetcher> fetcherProvider;

  private final Provider<MessageDao> localStoreProvider;

  private final Provider<PlaybackInfoDao> cacheProvider;

  private final Provider<RoomMessageFetcher> fetcherTaskProvider;

  private final Provider<ServiceCreator> networkProvider;

  private final Provider<Set<ChannelMessageListener>> handlersProvider;

  @Override
  public PlaybackMessageDataSourceImpl get() {
    return provideDataSource();
  }

  /**
   * Construction comes first and injection second: the five injector calls run after the
   * constructor has returned, so these fields are not yet assigned by this path while the
   * constructor runs.
   */
  public PlaybackMessageDataSourceImpl provideDataSource() {
    PlaybackMessageDataSourceImpl instance = newDataSource(idProvider.get(), tokenProvider.get(), fetcherProvider.get());
    // Each injector call asks its provider for a value right before storing it, so providers are
    // queried in the same order as these lines.
    MessageDataSourceInjector.injectLocalStore(instance, localStoreProvider.get());
    MessageDataSourceInjector.injectCache(instance, cacheProvider.get());
    MessageDataSourceInjector.injectFetcherTask(instance, fetcherTaskProvider.get());
    MessageDataSourceInjector.injectNetworkClient(instance, networkProvider.get());
    MessageDataSourceInjector.injectHandlers(instance, handlersProvider.get());
    return instance;
  }

  /**
   * Builds an instance with only the constructor values; nothing is injected on this path unless
   * the caller uses MessageDataSourceInjector itself.
   */
  public static PlaybackMessageDataSourceImpl newDataSource(String id, String token,
      PlaybackMessageFetcher fetcher) {
    return new PlaybackMessageDataSourceImpl(id, token, fetcher);
  }

  public MessageDataSourceFactory(Provider<String> idProvider, Provider<String> tokenProvider,
      Provider<PlaybackMessageFetcher> fetcherProvider,
      Provider<MessageDao> localStoreProvider, Provider<PlaybackInfoDao> cacheProvider,
      Provider<RoomMessageFetcher> fetcherTaskProvider, Provider<ServiceCreator> networkProvider,
      Provider<Set<ChannelMessageListener>> handlersProvider) {
    this.idProvider = idProvider;
    this.tokenProvider = tokenProvider;
    this.fetcherProvider = fetcherProvider;
    this.localStoreProvider = localStoreProvider;
    this.cacheProvider = cacheProvider;
    this.fetcherTaskProvider = fetcherTaskProvider;
    this.networkProvider = networkProvider;
    this.handlersProvider = handlersProvider;
  }

  /**
   * Plain wrapper around the constructor; the argument order must match it, because the two String
   * providers could be swapped without a type error.
   */
  public static MessageDataSourceFactory create(Provider<String> idProvider,
      Provider<String> tokenProvider, Provider<PlaybackMessageFetcher> fetcherProvider,
      Provider<MessageDao> localStoreProvider, Provider<PlaybackInfoDao> cacheProvider,
      Provider<RoomMessageFetcher> fetcherTaskProvider, Provider<ServiceCreator> networkProvider,
      Provider<Set<ChannelMessageListener>> handlersProvider) {
    return new MessageDataSourceFactory(idProvider, tokenProvider, fetcherProvider, localStoreProvider, cacheProvider, fetcherTaskProvider, networkProvider, handlersProvider);
  }
}
