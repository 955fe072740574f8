/*
 * Dagger factory for BoardPacketRepository2, which needs a BoardService and a ServiceCreator. Each
 * get() resolves both providers in that order and builds a new repository, so nothing is cached.
 * The static create builds the factory from providers, and newInstance builds a repository from
 * ready instances.
 */
package com.edu.classroom.board.repo;

import com.edu.classroom.base.network.ServiceCreator;
import com.edu.classroom.board.repo.remote.service.BoardService;

import dagger.internal.Factory;

public final class BoardViewProvider implements Factory<BoardPacketRepository2> {
  /**
   * Supplies the BoardService, the interface that RoomBoardDao implements.
   */
  private final javax.inject.Provider<BoardService> daoProvider;
  private final javax.inject.Provider<ServiceCreator> networkProvider;

  public BoardViewProvider(
      javax.inject.Provider<BoardService> daoProvider,
      javax.inject.Provider<ServiceCreator> networkProvider) {
    this.daoProvider = daoProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public BoardPacketRepository2 get() {
    return newInstance(daoProvider.get(), networkProvider.get());
  }

  public static BoardPacketRepository2 newInstance(
      BoardService boardService,
      ServiceCreator serviceCreator) {
    return new BoardPacketRepository2(boardService, serviceCreator);
  }

  public static BoardViewProvider create(
      javax.inject.Provider<BoardService> daoProvider,
      javax.inject.Provider<ServiceCreator> networkProvider) {
    return new BoardViewProvider(daoProvider, networkProvider);
  }
}
