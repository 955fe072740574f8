/*
 * Dependency-free Dagger factory: a single shared factory from getInstance returns a new
 * BoardLogger2 on each get().
 */
package com.edu.classroom.board;

import dagger.internal.Factory;

public final class BoardModelFactory implements Factory<BoardLogger2> {
  public static BoardModelFactory getInstance() {
    return SingletonHolder.instance;
  }
  
  public static BoardLogger2 newInstance() {
    return new BoardLogger2();
  }
  
  public BoardLogger2 provideModel() {
    return newInstance();
  }
  
  @Override
  public BoardLogger2 get() {
    return provideModel();
  }
  
  /**
   * Initialized on the first getInstance call, so the shared factory is created lazily, once.
   */
  private static final class SingletonHolder {
    private static final BoardModelFactory instance = new BoardModelFactory();
  }
}
