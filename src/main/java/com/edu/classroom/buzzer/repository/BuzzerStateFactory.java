/*
 * Dagger factory that returns a new BuzzerRepositoryImpl on each get(). The factory itself is one
 * shared instance, held by a nested class and created on first use.
 */
package com.edu.classroom.buzzer.repository;

import dagger.internal.Factory;

public final class BuzzerStateFactory implements Factory<BuzzerRepositoryImpl> {
  public static BuzzerStateFactory instance() {
    return SingletonHolder.INSTANCE;
  }

  public static BuzzerRepositoryImpl newInstance() {
    return new BuzzerRepositoryImpl();
  }

  @Override
  public BuzzerRepositoryImpl get() {
    return newInstance();
  }

  private static final class SingletonHolder {
    private static final BuzzerStateFactory INSTANCE = new BuzzerStateFactory();
  }
}
