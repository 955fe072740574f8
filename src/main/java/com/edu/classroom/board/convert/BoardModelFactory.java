/*
 * Dagger factory that returns a new PayloadBytesConverter on every get(). The factory itself is a
 * single shared instance, created on first use of its nested holder class.
 */
package com.edu.classroom.board.convert;

import dagger.internal.Factory;

public final class BoardModelFactory implements Factory<PayloadBytesConverter> {
  public static BoardModelFactory instance() {
    return SingletonHolder.INSTANCE;
  }

  public static PayloadBytesConverter newInstance() {
    return new PayloadBytesConverter();
  }

  @Override
  public PayloadBytesConverter get() {
    return newInstance();
  }

  private static final class SingletonHolder {
    private static final BoardModelFactory INSTANCE = new BoardModelFactory();
  }
}
