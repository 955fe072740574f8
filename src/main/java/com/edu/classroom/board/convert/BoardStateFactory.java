package com.edu.classroom.board.convert;

import dagger.internal.Factory;

/**
 * Factory for field decoders; get builds a fresh decoder per call while the factory instance is
 * shared.
 */
public final class BoardStateFactory implements Factory<FsmFieldDecoder> {
  public static BoardStateFactory instance() {
    return SingletonHolder.INSTANCE;
  }

  public static FsmFieldDecoder newInstance() {
    return new FsmFieldDecoder();
  }

  @Override
  public FsmFieldDecoder get() {
    return newInstance();
  }

  private static final class SingletonHolder {
    private static final BoardStateFactory INSTANCE = new BoardStateFactory();
  }
}
