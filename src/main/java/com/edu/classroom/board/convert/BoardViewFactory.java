/*
 * Dagger factory that returns a new PayloadBytesMapper on each get(). The factory itself is a
 * single instance, built lazily through its nested holder class.
 */
package com.edu.classroom.board.convert;

import dagger.internal.Factory;

public final class BoardViewFactory implements Factory<PayloadBytesMapper> {
  public static BoardViewFactory instance() {
    return SingletonHolder.INSTANCE;
  }

  public static PayloadBytesMapper newInstance() {
    return new PayloadBytesMapper();
  }

  @Override
  public PayloadBytesMapper get() {
    return newInstance();
  }

  private static final class SingletonHolder {
    private static final BoardViewFactory INSTANCE = new BoardViewFactory();
  }
}
