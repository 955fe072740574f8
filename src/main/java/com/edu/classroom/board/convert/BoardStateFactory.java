/*
 * Dagger factory that returns a new BoardFsmFieldDecoder on every get(). The factory itself is one
 * shared instance, created when instance() first touches its holder class.
 */
package com.edu.classroom.board.convert;

import dagger.internal.Factory;

public final class BoardStateFactory implements Factory<BoardFsmFieldDecoder> {
  public static BoardStateFactory instance() {
    return SingletonHolder.INSTANCE;
  }

  public static BoardFsmFieldDecoder newInstance() {
    return new BoardFsmFieldDecoder();
  }

  @Override
  public BoardFsmFieldDecoder get() {
    return newInstance();
  }

  private static final class SingletonHolder {
    private static final BoardStateFactory INSTANCE = new BoardStateFactory();
  }
}
