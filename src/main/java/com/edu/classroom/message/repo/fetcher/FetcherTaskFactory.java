/*
 * Supplies RoomMessageFetcher instances, each built around the MessageDao the provider returns at
 * call time. get() and provideFetcherTask() construct a new fetcher on every call, newFetcherTask
 * builds one from a DAO already in hand, and create only wraps the constructor.
 */
package com.edu.classroom.message.repo.fetcher;

import com.edu.classroom.message.repo.dao.MessageDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetcherTaskFactory implements Factory<RoomMessageFetcher> {
  private final Provider<MessageDao> localStoreProvider;

  @Override
  public RoomMessageFetcher get() {
    return provideFetcherTask();
  }

  /**
   * The DAO provider is queried on every call, not once when the factory is built.
   */
  public RoomMessageFetcher provideFetcherTask() {
    return newFetcherTask(localStoreProvider.get());
  }

  public FetcherTaskFactory(Provider<MessageDao> localStoreProvider) {
    this.localStoreProvider = localStoreProvider;
  }

  public static RoomMessageFetcher newFetcherTask(MessageDao messageDao) {
    return new RoomMessageFetcher(messageDao);
  }

  public static FetcherTaskFactory create(Provider<MessageDao> localStoreProvider) {
    return new FetcherTaskFactory(localStoreProvider);
  }
}
