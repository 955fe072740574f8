/*
 * Stateless Dagger factory kept as one lazily built instance; each provide call returns a fresh
 * GameFsmFieldDecoder.
 */
package com.edu.classroom.classgame.decoder;

import dagger.internal.Factory;

public final class GameModelFactory implements Factory {
  /**
   * Holder idiom: class initialization creates INSTANCE once, on the first getInstance call, with
   * no explicit locking.
   */
  private static final class Holder {
    private static final GameModelFactory INSTANCE = new GameModelFactory();
  }

  public static GameModelFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static GameFsmFieldDecoder createModel() {
    return new GameFsmFieldDecoder();
  }

  public GameFsmFieldDecoder provide() {
    return createModel();
  }

  @Override
  public Object get() {
    return provide();
  }
}
