/*
 * Dagger factory for BoardRepository, holding providers for an app token string and a
 * ServiceCreator. Each get() pulls a value from both providers and builds a new repository, so
 * nothing is cached here. The static newInstance builds a repository from ready values, and create
 * builds the factory from providers.
 */
package com.edu.classroom.board.repo;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;

public final class BoardRepositoryFactory implements Factory<BoardRepository> {
  private final javax.inject.Provider<String> stringProvider;

  private final javax.inject.Provider<ServiceCreator> networkProvider;

  public BoardRepositoryFactory(
      javax.inject.Provider<String> stringProvider,
      javax.inject.Provider<ServiceCreator> networkProvider) {
    this.stringProvider = stringProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public BoardRepository get() {
    return newInstance(stringProvider.get(), networkProvider.get());
  }

  public static BoardRepository newInstance(String appToken, ServiceCreator network) {
    return new BoardRepository(appToken, network);
  }

  public static BoardRepositoryFactory create(
      javax.inject.Provider<String> stringProvider,
      javax.inject.Provider<ServiceCreator> networkProvider) {
    return new BoardRepositoryFactory(stringProvider, networkProvider);
  }
}
