/*
 * Dagger factory that builds a new BoardPacketRepositoryImpl from the ServiceCreator provider on
 * every get() call. The static create wraps a provider in a factory, and newInstance builds a
 * repository from an instance directly.
 */
package com.edu.classroom.board.repo;

import com.edu.classroom.base.network.ServiceCreator;

import dagger.internal.Factory;

public final class BoardStateProvider implements Factory<BoardPacketRepositoryImpl> {
  private final javax.inject.Provider<ServiceCreator> networkProvider;

  public BoardStateProvider(javax.inject.Provider<ServiceCreator> networkProvider) {
    this.networkProvider = networkProvider;
  }

  @Override
  public BoardPacketRepositoryImpl get() {
    return newInstance(networkProvider.get());
  }

  public static BoardPacketRepositoryImpl newInstance(ServiceCreator network) {
    return new BoardPacketRepositoryImpl(network);
  }

  public static BoardStateProvider create(javax.inject.Provider<ServiceCreator> networkProvider) {
    return new BoardStateProvider(networkProvider);
  }
}
