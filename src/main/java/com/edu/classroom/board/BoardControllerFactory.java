/*
 * Dagger factory that creates a BoardDataManager with its no-argument constructor, then sets its
 * repo field from repoProvider via BoardControllerInjector.
 */
package com.edu.classroom.board;

import com.edu.classroom.board.repo.BoardPacketRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BoardControllerFactory implements Factory<BoardDataManager> {
  private final Provider<BoardPacketRepository> repoProvider;
  
  public static BoardDataManager newInstance() {
    return new BoardDataManager();
  }
  
  @Override
  public BoardDataManager get() {
    return provideController();
  }
  
  /**
   * Each call yields a new BoardDataManager. The repository is assigned after construction, so it
   * is unset while the constructor runs.
   */
  public BoardDataManager provideController() {
    BoardDataManager instance = newInstance();
    BoardControllerInjector.injectRepo(instance, repoProvider.get());
    return instance;
  }
  
  public BoardControllerFactory(Provider<BoardPacketRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }
  
  public static BoardControllerFactory create(Provider<BoardPacketRepository> repoProvider) {
    return new BoardControllerFactory(repoProvider);
  }
}
