/*
 * Supplies a BoardService to Dagger by calling PlaybackRepoModule.RepoProviders.provideBoardDao on
 * every get. A null result throws a NullPointerException instead of being injected.
 */
package com.edu.classroom.core.db;

import com.edu.classroom.board.repo.remote.service.BoardService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BoardDaoFactory implements Factory<BoardService> {
  @Override
  public BoardService get() {
    return provideBoardDao();
  }

  public static BoardDaoFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BoardService provideBoardDao() {
    return Preconditions.checkNotNull(PlaybackRepoModule.RepoProviders.provideBoardDao(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class builds the single stateless factory on first use of create.
   */
  private static final class InstanceHolder {
    private static final BoardDaoFactory INSTANCE = new BoardDaoFactory();
  }
}
